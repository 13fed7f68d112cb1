/*
 * Defines the Gson-mapped shape of a spec price configuration read from JSON: an outer record
 * holding two lists of priced ranges, one list of item-based tiers and one of weight-based tiers.
 * Gson fills every property by reflection from the key named in its SerializedName annotation.
 * That includes the private ones, which the rest of the program cannot read. The two tier types
 * carry the same keys but are separate classes, so the two lists cannot be swapped or mixed.
 * Because no class here has a no-argument constructor, Gson does not run the Kotlin constructor,
 * and a key absent from the JSON leaves its property null or zero despite the non-null type.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * Only itemSpecPrices and weightSpecPrices are readable outside the class; city, spec, audit and
 * version fields are kept only for equals, hashCode and toString. An empty JSON array gives an
 * empty list, while a missing or null key gives a null list that will throw on first use from
 * Kotlin.
 */
data class LoadGuiSpecPriceBean(
    /**
     * cityCode : string
     * createTime : 2020-09-09 14:15:37
     * createUserId : string
     * deleted : 0
     * id : 0
     * itemSpecPrices : [{"cabinetSpecPricesId":0,"createTime":"2020-09-09 14:15:37","createUserId":"string","deleted":0,"id":0,"maxValue":0,"minValue":0,"more":true,"price":0,"updateTime":"2020-09-09 14:15:37","updateUserId":"string","version":0}]
     * specId : 0
     * updateTime : 2020-09-09 14:15:37
     * updateUserId : string
     * version : 0
     * weightSpecPrices : [{"cabinetSpecPricesId":0,"createTime":"2020-09-09 14:15:37","createUserId":"string","deleted":0,"id":0,"maxValue":0,"minValue":0,"more":true,"price":0,"updateTime":"2020-09-09 14:15:37","updateUserId":"string","version":0}]
     */

    @SerializedName("cityCode")
    private val cityCode: String,
    @SerializedName("createTime")
    private val createTime: String,
    @SerializedName("createUserId")
    private val createUserId: String,
    @SerializedName("deleted")
    private val deleted: Int,
    @SerializedName("id")
    private val id: Int,
    @SerializedName("itemSpecPrices")
    val itemSpecPrices: List<ItemSpecPrice>,
    @SerializedName("specId")
    private val specId: Int,
    @SerializedName("updateTime")
    private val updateTime: String,
    @SerializedName("updateUserId")
    private val updateUserId: String,
    @SerializedName("version")
    private val version: Int,
    @SerializedName("weightSpecPrices")
    val weightSpecPrices: List<WeightSpecPrice>
) {

    /**
     * One item-based price tier: minValue and maxValue bound the range and price is its charge,
     * with more left as parsed and not checked against the bounds. price is a Double, so a JSON 0
     * reads as 0.0. The bounds are Int, so a fractional value such as 2.5 makes Gson fail the
     * whole parse.
     */
    data class ItemSpecPrice(
        /**
         * cabinetSpecPricesId : 0
         * createTime : 2020-09-09 14:15:37
         * createUserId : string
         * deleted : 0
         * id : 0
         * maxValue : 0
         * minValue : 0
         * more : true
         * price : 0
         * updateTime : 2020-09-09 14:15:37
         * updateUserId : string
         * version : 0
         */

        @SerializedName("cabinetSpecPricesId")
        private val cabinetSpecPricesId: Int,
        @SerializedName("createTime")
        private val createTime: String,
        @SerializedName("createUserId")
        private val createUserId: String,
        @SerializedName("deleted")
        private val deleted: Int,
        @SerializedName("id")
        private val id: Int,
        @SerializedName("maxValue")
        val maxValue: Int,
        @SerializedName("minValue")
        val minValue: Int,
        @SerializedName("more")
        val more: Boolean,
        @SerializedName("price")
        val price: Double,
        @SerializedName("updateTime")
        private val updateTime: String,
        @SerializedName("updateUserId")
        private val updateUserId: String,
        @SerializedName("version")
        private val version: Int
    )

    /**
     * One weight-based price tier with the same keys and types as ItemSpecPrice, including the Int
     * bounds that reject fractional JSON values. The same readable members serve a weight list.
     */
    data class WeightSpecPrice(
        /**
         * cabinetSpecPricesId : 0
         * createTime : 2020-09-09 14:15:37
         * createUserId : string
         * deleted : 0
         * id : 0
         * maxValue : 0
         * minValue : 0
         * more : true
         * price : 0
         * updateTime : 2020-09-09 14:15:37
         * updateUserId : string
         * version : 0
         */

        @SerializedName("cabinetSpecPricesId")
        private val cabinetSpecPricesId: Int,
        @SerializedName("createTime")
        private val createTime: String,
        @SerializedName("createUserId")
        private val createUserId: String,
        @SerializedName("deleted")
        private val deleted: Int,
        @SerializedName("id")
        private val id: Int,
        @SerializedName("maxValue")
        val maxValue: Int,
        @SerializedName("minValue")
        val minValue: Int,
        @SerializedName("more")
        val more: Boolean,
        @SerializedName("price")
        val price: Double,
        @SerializedName("updateTime")
        private val updateTime: String,
        @SerializedName("updateUserId")
        private val updateUserId: String,
        @SerializedName("version")
        private val version: Int
    )
}
