/*
 * Holds Gson-mapped input values: whole-number weight, volume and price, a flag, a condition and
 * file strings.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson reads each Int with nextInt, so 3.0 maps to 3, while 3.5 fails.
 */
data class OrderDetailsContent(
    @SerializedName("weightInputValue")
    val weightInputValue: Int,
    @SerializedName("volumeInputValue")
    val volumeInputValue: Int,
    @SerializedName("priceInputValue")
    val priceInputValue: Int,
    @SerializedName("khFlag")
    val khFlag: Boolean,
    @SerializedName("condition")
    val condition: String,
    @SerializedName("fileList")
    val fileList: ArrayList<String>
)
