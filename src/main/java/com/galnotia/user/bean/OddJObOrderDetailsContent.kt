/*
 * Holds the parsed content of an odd-job order; all five fields are private, so outside code sees
 * them only through toString, equals and hashCode.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

data class OddJObOrderDetailsContent(
    @SerializedName("unit")
    private val unit: String,
    @SerializedName("inputValue")
    private val inputValue: Int,
    @SerializedName("fileList")
    private val fileList: ArrayList<String>,
    @SerializedName("ages")
    private val ages: ArrayList<String>,
    @SerializedName("gender")
    private val gender: String
)
