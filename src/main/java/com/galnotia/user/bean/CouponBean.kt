/*
 * Describes one coupon as Gson-mapped strings. Because every field is a String, implementing
 * Serializable lets the whole object pass through Java serialization, for example inside a Bundle.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unlike CouponListBean.Record, this class has a couponId field alongside id.
 */
data class CouponBean(
    @SerializedName("amount")
    val amount: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("endDate")
    val endDate: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("couponId")
    val couponId: String,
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
) : Serializable
