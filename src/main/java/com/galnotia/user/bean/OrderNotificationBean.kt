/*
 * Maps order notification fields as strings. Because data is a String, Gson accepts only a JSON
 * primitive there, and a nested object needs separate parsing.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

data class OrderNotificationBean(
    @SerializedName("orderType")
    val orderType: String,
    @SerializedName("orderStatus")
    val orderStatus: String,
    @SerializedName("page")
    val page: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("orderNum")
    val orderNum: String,
    @SerializedName("data")
    val data: String
)
