/*
 * Maps one child order from Gson-decoded JSON, nesting a list of Addres entries and an
 * OrderDetails object. Only the public fields, such as orderNum, orderStatus, orderAmount and the
 * payment, invoicing and evaluation flags, can be read by other code. The private fields still
 * take part in equals, hashCode and toString.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any or List<*> receive whatever Gson builds for untyped JSON: a map for an object,
 * a list for an array, a Double for any number, or a String or Boolean, so a caller that casts
 * them must expect those types.
 */
data class OddJobChildOrderBean(
    @SerializedName("address")
    val address: List<Addres>,
    @SerializedName("amountDetails")
    private val amountDetails: List<*>,
    @SerializedName("callMade")
    private val callMade: Any,
    @SerializedName("cityCode")
    private val cityCode: String,
    @SerializedName("clientImInfo")
    private val clientImInfo: Any,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("distance")
    private val distance: Any,
    @SerializedName("employmentType")
    val employmentType: String,
    @SerializedName("evaluateFlag")
    val evaluateFlag: Boolean,
    @SerializedName("invoicingFlag")
    val invoicingFlag: Boolean,
    @SerializedName("masterImInfo")
    private val masterImInfo: Any,
    @SerializedName("masterInfo")
    private val masterInfo: Any,
    @SerializedName("masterType")
    private val masterType: String,
    @SerializedName("nodeLivePhotos")
    private val nodeLivePhotos: Any,
    @SerializedName("orderAmount")
    val orderAmount: String,
    @SerializedName("orderBelongs")
    private val orderBelongs: String,
    @SerializedName("orderDetails")
    val orderDetails: OrderDetails,
    @SerializedName("orderLogs")
    private val orderLogs: List<*>,
    @SerializedName("orderNum")
    val orderNum: String,
    @SerializedName("orderStatus")
    val orderStatus: String,
    @SerializedName("orderTakerBy")
    private val orderTakerBy: String,
    @SerializedName("orderType")
    val orderType: String,
    @SerializedName("outletsInfoId")
    private val outletsInfoId: String,
    @SerializedName("outletsName")
    private val outletsName: Any,
    @SerializedName("paymentFlag")
    val paymentFlag: Boolean,
    @SerializedName("pricingModelType")
    private val pricingModelType: String,
    @SerializedName("score")
    private val score: Any,
    @SerializedName("specification")
    private val specification: String,
    @SerializedName("teamId")
    private val teamId: String,
    @SerializedName("workHours")
    private val workHours: String
) {
    // One address entry; only address and detailedAddress are public, while the contact name, the
    // phone and the coordinates, which are kept as strings, stay private.
    data class Addres(
        @SerializedName("address")
        val address: String,
        @SerializedName("contactName")
        private val contactName: String,
        @SerializedName("detailedAddress")
        val detailedAddress: String,
        @SerializedName("latitude")
        private val latitude: String,
        @SerializedName("longitude")
        private val longitude: String,
        @SerializedName("phone")
        private val phone: String
    )

    // content is declared as a String, so Gson accepts only a JSON string here, and an object
    // value in that place makes parsing fail.
    data class OrderDetails(
        @SerializedName("content")
        val content: String,
        @SerializedName("remark")
        private val remark: String
    )
}
