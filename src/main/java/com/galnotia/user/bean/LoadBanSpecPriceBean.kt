/*
 * Holds one pricing record that Gson parses from JSON, with each property bound to its JSON key by
 * @SerializedName. The record has a city code, a spec id and audit fields, plus three nested lists
 * of tier rows. The three row types share one shape: a minValue/maxValue range, a more flag and a
 * price. Nothing here computes; callers read the lists as parsed.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the fields without running this constructor, so a key missing from the JSON can leave
 * a non-null property, even a list, null at runtime.
 */
data class LoadBanSpecPriceBean(
    @SerializedName("cityCode")
    val cityCode: String,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("createUserId")
    val createUserId: String,
    @SerializedName("deleted")
    val deleted: Int,
    @SerializedName("gelcloth")
    val gelcloth: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("specId")
    val specId: Int,
    @SerializedName("specPrices")
    val specPrices: ArrayList<SpecPrice>,
    @SerializedName("squareSpecPrices")
    val squareSpecPrices: List<SquareSpecPrice>,
    @SerializedName("updateTime")
    val updateTime: String,
    @SerializedName("updateUserId")
    val updateUserId: String,
    @SerializedName("version")
    val version: Int,
    @SerializedName("weightSpecPrices")
    val weightSpecPrices: List<WeightSpecPrice>
) {


    /**
     * Tier row inside specPrices. Its price is Double, while the two sibling row types use an Int
     * price, so only this row keeps a fractional value such as 12.5.
     */
    data class SpecPrice(
        @SerializedName("cabinetSpecPricesId")
        val cabinetSpecPricesId: Int,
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
     * Same fields as SpecPrice, but price is Int. Gson accepts 12 or 12.0 and throws a parse error
     * on 12.5 rather than rounding it.
     */
    data class SquareSpecPrice(
        @SerializedName("cabinetSpecPricesId")
        val cabinetSpecPricesId: Int,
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

    /**
     * Field for field the same as SquareSpecPrice, but a separate type, so the compiler keeps the
     * two lists apart and a change to one class does not reach the other.
     */
    data class WeightSpecPrice(
        @SerializedName("cabinetSpecPricesId")
        val cabinetSpecPricesId: Int,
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
