/*
 * Pairs a name, which can be reassigned after parsing, with a fixed url.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

data class WorkTypePictureBean(
    @SerializedName("name")
    var name: String,
    @SerializedName("url")
    val url: String
)
