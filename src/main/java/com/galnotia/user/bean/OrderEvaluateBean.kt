/*
 * Maps content, ratingOption and an integer ratingValue. A fractional ratingValue in the JSON
 * makes Gson throw.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

data class OrderEvaluateBean(
    @SerializedName("content")
    val content: String,
    @SerializedName("ratingOption")
    val ratingOption: String,
    @SerializedName("ratingValue")
    val ratingValue: Int
)
