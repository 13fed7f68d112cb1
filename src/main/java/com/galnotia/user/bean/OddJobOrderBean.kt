/*
 * Holds one page of odd-job orders, where the paging counters current, size, pages and total wrap
 * the records list, and each record carries its addresses and details as nested types. Every type
 * here is Serializable, so a page or a single record can go through Java serialization. That
 * process walks the whole object graph, so each nested class has to implement Serializable too.
 * Record has the same twenty JSON keys as OddJobDetailsBean but is a separate type, so moving data
 * between the two means copying it field by field.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * pages, size and total are stored exactly as parsed and are never recomputed here, so a mismatch
 * such as total 45, size 20, pages 2 passes through unchanged.
 */
data class OddJobOrderBean(
    @SerializedName("countId")
    val countId: Any,
    @SerializedName("current")
    val current: Int,
    @SerializedName("maxLimit")
    val maxLimit: Any,
    @SerializedName("optimizeCountSql")
    val optimizeCountSql: Boolean,
    @SerializedName("optimizeJoinOfCountSql")
    val optimizeJoinOfCountSql: Boolean,
    @SerializedName("orders")
    val orders: List<Any>,
    @SerializedName("pages")
    val pages: Int,
    @SerializedName("records")
    val records: ArrayList<Record>,
    @SerializedName("searchCount")
    val searchCount: Boolean,
    @SerializedName("size")
    val size: Int,
    @SerializedName("total")
    val total: Int
) : Serializable {
    /**
     * orderAmount is the only var, so it can be changed in place. Data-class equals and hashCode
     * include it, so an edited record no longer equals an unedited copy.
     */
    data class Record(
        @SerializedName("addressResponseList")
        val addressResponseList: ArrayList<AddressResponse>,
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
        var orderAmount: String,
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
    ) : Serializable {
        // Has the same keys as OddJobDetailsBean.AddressResponse but is Serializable, so it can be
        // serialized along with its Record.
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
        ) : Serializable

        data class DetailsResponse(
            @SerializedName("content")
            val content: String,
            @SerializedName("releaseNum")
            val releaseNum: Any,
            @SerializedName("remark")
            val remark: String
        ) : Serializable
    }
}
