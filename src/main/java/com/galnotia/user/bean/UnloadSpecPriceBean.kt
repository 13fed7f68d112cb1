/*
 * Carries one price entry tied to a spec id and a city code, parsed from JSON by Gson through the
 * SerializedName keys.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * The three prices, by partition count, volume and weight, are Doubles, so sums of them can show
 * binary rounding.
 */
data class UnloadSpecPriceBean(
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
    @SerializedName("partitionCountPrice")
    val partitionCountPrice: Double,
    @SerializedName("specId")
    val specId: Int,
    @SerializedName("type")
    val type: String,
    @SerializedName("updateTime")
    val updateTime: String,
    @SerializedName("updateUserId")
    val updateUserId: String,
    @SerializedName("version")
    val version: Int,
    @SerializedName("volumePrice")
    val volumePrice: Double,
    @SerializedName("weightPrice")
    val weightPrice: Double
)
