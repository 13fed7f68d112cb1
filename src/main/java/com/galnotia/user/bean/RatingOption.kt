package com.galnotia.user.bean

/**
 * One rating sent with an order evaluation: the chosen text, its category (服务/货物/平台) and the
 * stars given.
 */
data class RatingOption(val content: String, val ratingOption: String, val ratingValue: Int)
