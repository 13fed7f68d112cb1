/*
 * Describes, as plain Kotlin data classes, the JSON shape of one response that Gson turns into
 * objects. An outer object holds a list of Record entries, and each Record nests an InvoiceInfo
 * and a WorkerOrderResponse, which in turn nests Addres, ClientImInfo, MasterImInfo, MasterInfo
 * and OrderDetails objects. Gson matches each JSON key to a property through its @SerializedName
 * annotation, so a property can be renamed in Kotlin without changing the key it reads. Every
 * class, from the outer one down to the deepest, implements Serializable, because Java
 * serialization walks every field it reaches and throws NotSerializableException on the first
 * nested type that lacks it. No class holds logic; behaviour comes only from the generated
 * data-class members.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The scalar fields are taken from the JSON as they arrive, and nothing here checks that they
 * agree with records, so size and records.size can differ if the server sends them that way.
 * orders is typed ArrayList<Any>, so Gson fills it with its default mapping, where JSON objects
 * become LinkedTreeMap and numbers become Double, rather than typed objects. Because orders and
 * records are ArrayList, val fixes only the reference and the lists stay mutable; the generated
 * equals compares them element by element.
 */
data class InvoiceHistoryBean(
    @SerializedName("countId")
    val countId: String,
    @SerializedName("current")
    val current: Int,
    @SerializedName("maxLimit")
    val maxLimit: Int,
    @SerializedName("optimizeCountSql")
    val optimizeCountSql: Boolean,
    @SerializedName("optimizeJoinOfCountSql")
    val optimizeJoinOfCountSql: Boolean,
    @SerializedName("orders")
    val orders: ArrayList<Any>,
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
     * Each Record joins one invoice entry to its InvoiceInfo and its WorkerOrderResponse.
     * invoiceInfoId and orderNum repeat values that the nested objects also carry as id and
     * orderNum, and the code never checks that they match. Time fields stay as the raw strings
     * from the JSON, with no date parsing. Int fields such as deleted and version need whole JSON
     * numbers: a value like 1.5 makes Gson's integer parsing fail with JsonSyntaxException.
     */
    data class Record(
        @SerializedName("clientUserId")
        val clientUserId: Int,
        @SerializedName("createTime")
        val createTime: String,
        @SerializedName("createUserId")
        val createUserId: String,
        @SerializedName("deleted")
        val deleted: Int,
        @SerializedName("id")
        val id: Int,
        @SerializedName("invoiceInfo")
        val invoiceInfo: InvoiceInfo,
        @SerializedName("invoiceInfoId")
        val invoiceInfoId: Int,
        @SerializedName("invoiceStatus")
        val invoiceStatus: String,
        @SerializedName("orderNum")
        val orderNum: String,
        @SerializedName("pdfUrl")
        val pdfUrl: String,
        @SerializedName("updateTime")
        val updateTime: String,
        @SerializedName("updateUserId")
        val updateUserId: String,
        @SerializedName("version")
        val version: Int,
        @SerializedName("workerOrderResponse")
        val workerOrderResponse: WorkerOrderResponse
    ): Serializable {
        /**
         * taxNumber, bankAccount and registeredPhone are kept as String, so leading zeros survive,
         * and long digit runs do not overflow as they would in an Int, whose largest value is
         * 2147483647 and cannot hold a 15-digit account.
         */
        data class InvoiceInfo(
            @SerializedName("bank")
            val bank: String,
            @SerializedName("bankAccount")
            val bankAccount: String,
            @SerializedName("clientUserId")
            val clientUserId: Int,
            @SerializedName("createTime")
            val createTime: String,
            @SerializedName("createUserId")
            val createUserId: String,
            @SerializedName("defaultFlag")
            val defaultFlag: Boolean,
            @SerializedName("deleted")
            val deleted: Int,
            @SerializedName("email")
            val email: String,
            @SerializedName("id")
            val id: Int,
            @SerializedName("invoiceType")
            val invoiceType: String,
            @SerializedName("note")
            val note: String,
            @SerializedName("registeredAddress")
            val registeredAddress: String,
            @SerializedName("registeredPhone")
            val registeredPhone: String,
            @SerializedName("taxNumber")
            val taxNumber: String,
            @SerializedName("title")
            val title: String,
            @SerializedName("updateTime")
            val updateTime: String,
            @SerializedName("updateUserId")
            val updateUserId: String,
            @SerializedName("version")
            val version: Int
        ): Serializable

        /**
         * amountDetails, nodeLivePhotos and orderLogs are List<Any>, so Gson returns their
         * elements untyped, as with orders in the outer class. orderAmount and score are Int, so a
         * fractional value such as 99.5 in the JSON fails to parse rather than being rounded,
         * while distance and workHours are strings kept verbatim. address is a list, so one order
         * can carry several Addres entries or none.
         */
        data class WorkerOrderResponse(
            @SerializedName("address")
            val address: List<Addres>,
            @SerializedName("amountDetails")
            val amountDetails: List<Any>,
            @SerializedName("callMade")
            val callMade: String,
            @SerializedName("clientImInfo")
            val clientImInfo: ClientImInfo,
            @SerializedName("createTime")
            val createTime: String,
            @SerializedName("distance")
            val distance: String,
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
            val orderAmount: Int,
            @SerializedName("orderBelongs")
            val orderBelongs: String,
            @SerializedName("orderDetails")
            val orderDetails: OrderDetails,
            @SerializedName("orderLogs")
            val orderLogs: List<Any>,
            @SerializedName("orderNum")
            val orderNum: String,
            @SerializedName("orderStatus")
            val orderStatus: String,
            @SerializedName("orderTakerBy")
            val orderTakerBy: Int,
            @SerializedName("orderType")
            val orderType: String,
            @SerializedName("outletsInfoId")
            val outletsInfoId: Int,
            @SerializedName("outletsName")
            val outletsName: String,
            @SerializedName("paymentFlag")
            val paymentFlag: Boolean,
            @SerializedName("pricingModelType")
            val pricingModelType: String,
            @SerializedName("score")
            val score: Int,
            @SerializedName("specification")
            val specification: String,
            @SerializedName("teamId")
            val teamId: Int,
            @SerializedName("workHours")
            val workHours: String
        ): Serializable {
            // latitude and longitude are Double, so Gson keeps the fractional part of the JSON
            // numbers; address and detailedAddress are separate strings, and nothing here joins
            // them.
            data class Addres(
                @SerializedName("address")
                val address: String,
                @SerializedName("contactName")
                val contactName: String,
                @SerializedName("detailedAddress")
                val detailedAddress: String,
                @SerializedName("latitude")
                val latitude: Double,
                @SerializedName("longitude")
                val longitude: Double,
                @SerializedName("phone")
                val phone: String
            ): Serializable

            // ClientImInfo and MasterImInfo have the same fields except clientId versus masterId,
            // but they share no supertype, so code that handles both must read each one
            // separately.
            data class ClientImInfo(
                @SerializedName("accountId")
                val accountId: String,
                @SerializedName("avatar")
                val avatar: String,
                @SerializedName("clientId")
                val clientId: Int,
                @SerializedName("createTime")
                val createTime: String,
                @SerializedName("createUserId")
                val createUserId: String,
                @SerializedName("deleted")
                val deleted: Int,
                @SerializedName("id")
                val id: Int,
                @SerializedName("name")
                val name: String,
                @SerializedName("token")
                val token: String,
                @SerializedName("updateTime")
                val updateTime: String,
                @SerializedName("updateUserId")
                val updateUserId: String,
                @SerializedName("version")
                val version: Int
            ): Serializable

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
                val deleted: Int,
                @SerializedName("id")
                val id: Int,
                @SerializedName("masterId")
                val masterId: Int,
                @SerializedName("name")
                val name: String,
                @SerializedName("token")
                val token: String,
                @SerializedName("updateTime")
                val updateTime: String,
                @SerializedName("updateUserId")
                val updateUserId: String,
                @SerializedName("version")
                val version: Int
            ): Serializable

            // positiveReviewRate, orderCount and score are Int, so they hold only whole values; a
            // JSON value such as 98.5 makes parsing fail.
            data class MasterInfo(
                @SerializedName("masterName")
                val masterName: String,
                @SerializedName("masterPicture")
                val masterPicture: String,
                @SerializedName("orderCount")
                val orderCount: Int,
                @SerializedName("outletsId")
                val outletsId: Int,
                @SerializedName("outletsPhone")
                val outletsPhone: String,
                @SerializedName("phone")
                val phone: String,
                @SerializedName("positiveReviewRate")
                val positiveReviewRate: Int,
                @SerializedName("score")
                val score: Int
            ): Serializable

            // Both fields are plain text copied verbatim from the JSON, with no length or format
            // rule applied here.
            data class OrderDetails(
                @SerializedName("content")
                val content: String,
                @SerializedName("remark")
                val remark: String
            ): Serializable
        }
    }
}
