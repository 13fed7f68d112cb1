/*
 * Describes the Gson-mapped JSON of one page of load and unload orders: paging counters around a
 * list of order records, each with addresses, a master summary, order details and messaging
 * credentials. Gson fills all properties by reflection through their SerializedName keys, private
 * ones included. Only the records list and chosen order fields are readable by callers. Lists
 * typed ArrayList<*> have no element class, so Gson fills them with its generic maps, lists,
 * strings, doubles or booleans. As none of these classes has a no-argument constructor, Gson skips
 * the Kotlin constructor, and missing keys leave non-null properties null or zero.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only records is readable outside the class; countId, current, pages, size, total and the other
 * paging fields are kept only for equals, hashCode and toString. Callers therefore cannot tell
 * from this object whether more pages follow. An empty JSON records array gives an empty list,
 * while an absent key leaves records null.
 */
data class LoadUnLoadOrderBean(
    /**
     * countId : string
     * current : 0
     * maxLimit : 0
     * optimizeCountSql : true
     * optimizeJoinOfCountSql : true
     * orders : []
     * pages : 0
     * records : [{"address":[{"address":"string","contactName":"string","detailedAddress":"string","latitude":0,"longitude":0,"phone":"string"}],"amountDetails":[],"createTime":"string","distance":"string","employmentType":"string","evaluateFlag":true,"invoicingFlag":true,"masterInfo":{"masterName":"string","masterPicture":"string","orderCount":0,"phone":"string","positiveReviewRate":0,"score":0},"masterType":"string","orderAmount":0,"orderBelongs":"string","orderDetails":{"content":"string","remark":"string"},"orderLogs":[],"orderNum":"string","orderStatus":"string","orderTakerBy":0,"orderType":"string","outletsInfoId":0,"outletsName":"string","paymentFlag":true,"pricingModelType":"string","score":0,"specification":"string","teamId":0,"workHours":"string"}]
     * searchCount : true
     * size : 0
     * total : 0
     */
    @SerializedName("countId")
    private val countId: String,
    @SerializedName("current")
    private val current: Int,
    @SerializedName("maxLimit")
    private val maxLimit: Int,
    @SerializedName("optimizeCountSql")
    private val optimizeCountSql: Boolean,
    @SerializedName("optimizeJoinOfCountSql")
    private val optimizeJoinOfCountSql: Boolean,
    @SerializedName("orders")
    private val orders: ArrayList<*>,
    @SerializedName("pages")
    private val pages: Int,
    @SerializedName("records")
    val records: ArrayList<Record>,
    @SerializedName("searchCount")
    private val searchCount: Boolean,
    @SerializedName("size")
    private val size: Int,
    @SerializedName("total")
    private val total: Int
) {
    /**
     * One order. Callers can read the addresses, createTime, employmentType, the evaluate,
     * invoicing and payment flags, orderAmount, orderNum, orderStatus, orderType and
     * specification. Status, type and time stay raw strings with no parsing or checks here.
     * orderAmount is a Double, so JSON 0 reads as 0.0. masterImInfo is mapped even though the doc
     * sample lacks that key; when the JSON omits it, the property is null. equals compares every
     * property, so two records with the same orderNum but one different log entry are unequal.
     */
    data class Record(
        /**
         * address : [{"address":"string","contactName":"string","detailedAddress":"string","latitude":0,"longitude":0,"phone":"string"}]
         * amountDetails : []
         * createTime : string
         * distance : string
         * employmentType : string
         * evaluateFlag : true
         * invoicingFlag : true
         * masterInfo : {"masterName":"string","masterPicture":"string","orderCount":0,"phone":"string","positiveReviewRate":0,"score":0}
         * masterType : string
         * orderAmount : 0
         * orderBelongs : string
         * orderDetails : {"content":"string","remark":"string"}
         * orderLogs : []
         * orderNum : string
         * orderStatus : string
         * orderTakerBy : 0
         * orderType : string
         * outletsInfoId : 0
         * outletsName : string
         * paymentFlag : true
         * pricingModelType : string
         * score : 0
         * specification : string
         * teamId : 0
         * workHours : string
         */

        @SerializedName("address")
        val address: ArrayList<Addres>,
        @SerializedName("amountDetails")
        private val amountDetails: ArrayList<*>,
        @SerializedName("createTime")
        val createTime: String,
        @SerializedName("distance")
        private val distance: String,
        @SerializedName("employmentType")
        val employmentType: String,
        @SerializedName("evaluateFlag")
        val evaluateFlag: Boolean,
        @SerializedName("invoicingFlag")
        val invoicingFlag: Boolean,
        @SerializedName("masterInfo")
        private val masterInfo: MasterInfo,
        @SerializedName("masterType")
        private val masterType: String,
        @SerializedName("orderAmount")
        val orderAmount: Double,
        @SerializedName("orderBelongs")
        private val orderBelongs: String,
        @SerializedName("orderDetails")
        private val orderDetails: OrderDetails,
        @SerializedName("orderLogs")
        private val orderLogs: ArrayList<*>,
        @SerializedName("orderNum")
        val orderNum: String,
        @SerializedName("orderStatus")
        val orderStatus: String,
        @SerializedName("orderTakerBy")
        private val orderTakerBy: Int,
        @SerializedName("orderType")
        val orderType: String,
        @SerializedName("outletsInfoId")
        private val outletsInfoId: Int,
        @SerializedName("outletsName")
        private val outletsName: String,
        @SerializedName("paymentFlag")
        val paymentFlag: Boolean,
        @SerializedName("pricingModelType")
        private val pricingModelType: String,
        @SerializedName("score")
        private val score: Int,
        @SerializedName("specification")
        val specification: String,
        @SerializedName("teamId")
        private val teamId: Int,
        @SerializedName("workHours")
        private val workHours: String,
        @SerializedName("masterImInfo")
        private val masterImInfo: MasterImInfo
    ) {
        // One address of an order. Callers can read only address and detailedAddress. Contact
        // name, phone and the Double coordinates are kept only for equals, hashCode and toString.
        data class Addres(
            /**
             * address : string
             * contactName : string
             * detailedAddress : string
             * latitude : 0
             * longitude : 0
             * phone : string
             */

            @SerializedName("address")
            val address: String,
            @SerializedName("contactName")
            private val contactName: String,
            @SerializedName("detailedAddress")
            val detailedAddress: String,
            @SerializedName("latitude")
            private val latitude: Double,
            @SerializedName("longitude")
            private val longitude: Double,
            @SerializedName("phone")
            private val phone: String
        )

        // The assigned master's summary. Every property is private, so callers cannot read these
        // values directly, though they still appear in toString and affect equality.
        data class MasterInfo(
            /**
             * masterName : string
             * masterPicture : string
             * orderCount : 0
             * phone : string
             * positiveReviewRate : 0
             * score : 0
             */

            @SerializedName("masterName")
            private val masterName: String,
            @SerializedName("masterPicture")
            private val masterPicture: String,
            @SerializedName("orderCount")
            private val orderCount: Int,
            @SerializedName("phone")
            private val phone: String,
            @SerializedName("positiveReviewRate")
            private val positiveReviewRate: Int,
            @SerializedName("score")
            private val score: Int
        )

        // Free-text content and remark of an order, both private and read by nothing outside the
        // class.
        data class OrderDetails(
            /**
             * content : string
             * remark : string
             */

            @SerializedName("content")
            private val content: String,
            @SerializedName("remark")
            private val remark: String
        )
        // Messaging credentials of the master, an id and a token. This class alone implements
        // java.io.Serializable, so it can pass through Java serialization while the Record holding
        // it cannot. Both values are private, yet the generated toString prints both, the token
        // included.
        data class MasterImInfo(
            /**
             * id : string
             * token : string
             */

            @SerializedName("id")
            private val id: String,
            @SerializedName("token")
            private val token: String
        ):Serializable
    }
}
