/*
 * Holds one car pricing record that Gson parses key by key through @SerializedName. It has a city
 * code, a spec id, audit fields and two lists of tier rows. The rows follow the shape of the
 * LoadBanSpecPriceBean tiers but carry carSpecPricesId in place of cabinetSpecPricesId.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * As in the other Gson beans, a key absent from the JSON can leave these non-null lists or strings
 * null.
 */
data class LoadCarSpecPriceBean(
    @SerializedName("carItemSpecPrices")
    val carItemSpecPrices: List<CarItemSpecPrice>,
    @SerializedName("carWeightSpecPrices")
    val carWeightSpecPrices: List<CarWeightSpecPrice>,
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
    @SerializedName("specId")
    val specId: Int,
    @SerializedName("updateTime")
    val updateTime: String,
    @SerializedName("updateUserId")
    val updateUserId: String,
    @SerializedName("version")
    val version: Int
) {
    /**
     * Item tier row. Its price is Double, so fractional values parse, while CarWeightSpecPrice
     * keeps an Int price.
     */
    data class CarItemSpecPrice(
        @SerializedName("carSpecPricesId")
        val carSpecPricesId: Int,
        @SerializedName("createTime")
        val createTime: String,
        @SerializedName("createUserId")
        val createUserId: String,
        @SerializedName("deleted")
        val deleted: Int,
        @SerializedName("id")
        val id: Int,
        @SerializedName("maxValue")
        val maxValue: Int,
        @SerializedName("minValue")
        val minValue: Int,
        @SerializedName("more")
        val more: Boolean,
        @SerializedName("price")
        val price: Double,
        @SerializedName("updateTime")
        val updateTime: String,
        @SerializedName("updateUserId")
        val updateUserId: String,
        @SerializedName("version")
        val version: Int
    )

    /**
     * Weight tier row with an Int price. Gson accepts 30 or 30.0 but throws on 30.5 instead of
     * truncating it.
     */
    data class CarWeightSpecPrice(
        @SerializedName("carSpecPricesId")
        val carSpecPricesId: Int,
        @SerializedName("createTime")
        val createTime: String,
        @SerializedName("createUserId")
        val createUserId: String,
        @SerializedName("deleted")
        val deleted: Int,
        @SerializedName("id")
        val id: Int,
        @SerializedName("maxValue")
        val maxValue: Int,
        @SerializedName("minValue")
        val minValue: Int,
        @SerializedName("more")
        val more: Boolean,
        @SerializedName("price")
        val price: Int,
        @SerializedName("updateTime")
        val updateTime: String,
        @SerializedName("updateUserId")
        val updateUserId: String,
        @SerializedName("version")
        val version: Int
    )
}
