/*
 * Holds one price row tied to a spec id and a city code, as Gson parses it.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * price is a Double, unlike the String prices in OddJobPriceBean, so sums can round, as 0.1 + 0.2
 * gives 0.30000000000000004.
 */
data class OddJobSpecPriceBean(
    @SerializedName("cityCode")
    val cityCode: String,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("createUserId")
    val createUserId: String,
    @SerializedName("deleted")
    val deleted: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("price")
    val price: Double,
    @SerializedName("specId")
    val specId: Int,
    @SerializedName("updateTime")
    val updateTime: String,
    @SerializedName("updateUserId")
    val updateUserId: String,
    @SerializedName("version")
    val version: Int
)
