/*
 * Describes the JSON shape of one order's detail record so Gson can build it in one pass. The
 * outer bean carries order-level scalar fields and holds the address list, the amount breakdown,
 * the log history, the two IM account records, the master info and a content/remark pair as nested
 * types. Every class here implements Serializable, so the whole object graph can be written with
 * Java serialization together. A nested instance whose class lacked it would make writing the
 * outer bean fail. Only the data-class defaults exist as behaviour, so the declared field types
 * alone decide how the JSON is read.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderDetailsBean(
    @SerializedName("address")
    val address: List<Addres>,
    @SerializedName("amountDetails")
    val amountDetails: ArrayList<AmountDetail>,
    @SerializedName("callMade")
    val callMade: Any,
    @SerializedName("clientImInfo")
    val clientImInfo: ClientImInfo,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("distance")
    val distance: Any,
    @SerializedName("employmentType")
    val employmentType: String,
    @SerializedName("evaluateFlag")
    val evaluateFlag: Boolean,
    @SerializedName("invoicingFlag")
    val invoicingFlag: Boolean,
    @SerializedName("masterImInfo")
    val masterImInfo: MasterImInfo,
    @SerializedName("masterInfo")
    val masterInfo: MasterInfo,
    @SerializedName("masterType")
    val masterType: String,
    @SerializedName("nodeLivePhotos")
    val nodeLivePhotos: List<Any>,
    @SerializedName("orderAmount")
    val orderAmount: String,
    @SerializedName("orderBelongs")
    val orderBelongs: String,
    @SerializedName("orderDetails")
    val orderDetails: OrderDetails,
    @SerializedName("orderLogs")
    val orderLogs: ArrayList<OrderLog>,
    @SerializedName("orderNum")
    val orderNum: String,
    @SerializedName("orderStatus")
    val orderStatus: String,
    @SerializedName("orderTakerBy")
    val orderTakerBy: String,
    @SerializedName("orderType")
    val orderType: String,
    @SerializedName("cityCode")
    val cityCode: String,
    @SerializedName("outletsInfoId")
    val outletsInfoId: String,
    @SerializedName("outletsName")
    val outletsName: Any,
    @SerializedName("paymentFlag")
    val paymentFlag: Boolean,
    @SerializedName("pricingModelType")
    val pricingModelType: String,
    @SerializedName("score")
    val score: String,
    @SerializedName("specification")
    val specification: String,
    @SerializedName("teamId")
    val teamId: String,
    @SerializedName("workHours")
    val workHours: String
) : Serializable {
    data class Addres(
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
        val phone: String
    ): Serializable
    // One row of the amount breakdown. Each row has its own orderAmount string next to a content
    // label and a remark, and nothing here links the rows to the outer orderAmount.
    data class AmountDetail(
        @SerializedName("content")
        val content: String,
        @SerializedName("orderAmount")
        val orderAmount: String,
        @SerializedName("remark")
        val remark: String
    ): Serializable
    // IM account record for the client side. The fields deleted and version are strings, so a JSON
    // 0 arrives as "0" and a JSON false arrives as "false".
    data class ClientImInfo(
        @SerializedName("accountId")
        val accountId: String,
        @SerializedName("avatar")
        val avatar: String,
        @SerializedName("clientId")
        val clientId: String,
        @SerializedName("createTime")
        val createTime: String,
        @SerializedName("createUserId")
        val createUserId: String,
        @SerializedName("deleted")
        val deleted: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("token")
        val token: String,
        @SerializedName("updateTime")
        val updateTime: String,
        @SerializedName("updateUserId")
        val updateUserId: String,
        @SerializedName("version")
        val version: String
    ): Serializable
    // Same fields as ClientImInfo, except that it carries masterId where that class has clientId.
    data class MasterImInfo(
        @SerializedName("accountId")
        val accountId: String,
        @SerializedName("avatar")
        val avatar: String,
        @SerializedName("createTime")
        val createTime: String,
        @SerializedName("createUserId")
        val createUserId: String,
        @SerializedName("deleted")
        val deleted: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("masterId")
        val masterId: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("token")
        val token: String,
        @SerializedName("updateTime")
        val updateTime: String,
        @SerializedName("updateUserId")
        val updateUserId: String,
        @SerializedName("version")
        val version: String
    ): Serializable
    // The fields positiveReviewRate and score stay strings, so a JSON 0.98 is kept as "0.98" and
    // any formatting is left to the reader.
    data class MasterInfo(
        @SerializedName("masterName")
        val masterName: String,
        @SerializedName("masterPicture")
        val masterPicture: String,
        @SerializedName("orderCount")
        val orderCount: String,
        @SerializedName("outletsId")
        val outletsId: String,
        @SerializedName("outletsPhone")
        val outletsPhone: String,
        @SerializedName("phone")
        val phone: String,
        @SerializedName("positiveReviewRate")
        val positiveReviewRate: String,
        @SerializedName("score")
        val score: String
    ): Serializable
    // The content/remark pair read from the orderDetails key.
    data class OrderDetails(
        @SerializedName("content")
        val content: String,
        @SerializedName("remark")
        val remark: String
    ): Serializable
    // One history entry. It repeats many of the outer order's fields, so each entry carries its
    // own values for them, independent of the outer bean's.
    data class OrderLog(
        @SerializedName("content")
        val content: String,
        @SerializedName("createTime")
        val createTime: String,
        @SerializedName("employmentType")
        val employmentType: String,
        @SerializedName("masterType")
        val masterType: String,
        @SerializedName("orderAmount")
        val orderAmount: String,
        @SerializedName("orderNum")
        val orderNum: String,
        @SerializedName("orderStatus")
        val orderStatus: String,
        @SerializedName("orderType")
        val orderType: String,
        @SerializedName("remark")
        val remark: String,
        @SerializedName("specification")
        val specification: String,
        @SerializedName("teamId")
        val teamId: String,
        @SerializedName("workHours")
        val workHours: String
    ): Serializable
}
