/*
 * Models one odd-job order as Gson reads it from JSON, with its address list and a details block
 * as nested types. SerializedName ties each property to a fixed JSON key, so a property can be
 * renamed while the key stays the same. Gson fills fields by reflection and does not enforce
 * Kotlin's non-null types, so a key missing from the JSON leaves null behind a non-null type.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

data class OddJobDetailsBean(
    @SerializedName("addressResponseList")
    val addressResponseList: List<AddressResponse>,
    @SerializedName("cityCode")
    val cityCode: String,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("detailsResponse")
    val detailsResponse: DetailsResponse,
    @SerializedName("distance")
    val distance: Any,
    @SerializedName("districtCode")
    val districtCode: String,
    @SerializedName("employmentType")
    val employmentType: String,
    @SerializedName("orderAmount")
    val orderAmount: String,
    @SerializedName("orderBelongs")
    val orderBelongs: String,
    @SerializedName("orderType")
    val orderType: String,
    @SerializedName("outletsName")
    val outletsName: Any,
    @SerializedName("paymentModels")
    val paymentModels: String,
    @SerializedName("pricingModelType")
    val pricingModelType: String,
    @SerializedName("publishedBy")
    val publishedBy: String,
    @SerializedName("releaseNum")
    val releaseNum: String,
    @SerializedName("releaseStatus")
    val releaseStatus: String,
    @SerializedName("specification")
    val specification: String,
    @SerializedName("takeOrdersWorkersNum")
    val takeOrdersWorkersNum: String,
    @SerializedName("workHours")
    val workHours: String,
    @SerializedName("workersNum")
    val workersNum: String
) {
    data class AddressResponse(
        @SerializedName("address")
        val address: String,
        @SerializedName("contactName")
        val contactName: String,
        @SerializedName("detailedAddress")
        val detailedAddress: String,
        @SerializedName("latitude")
        val latitude: String,
        @SerializedName("longitude")
        val longitude: String,
        @SerializedName("phone")
        val phone: String,
        @SerializedName("releaseNum")
        val releaseNum: Any
    )

    /**
     * releaseNum is Any, so Gson reads a JSON number into it as a Double: 12 arrives as 12.0 and
     * will not equal the outer String releaseNum "12".
     */
    data class DetailsResponse(
        @SerializedName("content")
        val content: String,
        @SerializedName("releaseNum")
        val releaseNum: Any,
        @SerializedName("remark")
        val remark: String
    )
}
