/*
 * Holds hourly, daily and per-item prices as strings read from JSON by Gson.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

data class OddJobPriceBean(
    @SerializedName("hourPrice")
    val hourPrice: String,
    @SerializedName("dayPrice")
    val dayPrice: String,
    @SerializedName("itemPrice")
    val itemPrice: String
)
