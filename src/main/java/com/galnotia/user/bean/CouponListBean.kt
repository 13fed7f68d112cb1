/*
 * Maps a paged coupon response through Gson, with paging counters at the top and each coupon entry
 * in records read as a Record.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * countId, maxLimit and orders are typed Any, so Gson yields Double for numbers, String for text
 * and maps for objects. Callers must cast these values before use.
 */
data class CouponListBean(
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
) {

    /**
     * Has the same fields as CouponBean except couponId and is not Serializable, so passing an
     * entry on as a CouponBean needs a field-by-field copy.
     */
    data class Record(
        @SerializedName("amount")
        val amount: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("endDate")
        val endDate: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("threshold")
        val threshold: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("usageType")
        val usageType: String
    )
}
