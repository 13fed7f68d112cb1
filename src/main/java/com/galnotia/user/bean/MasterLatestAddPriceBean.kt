/*
 * Holds one price-increase record parsed by Gson, with each property bound to the JSON key in its
 * SerializedName annotation, so renaming a Kotlin property does not change the mapping.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * Only amount, id, deleted, publishedBy, receptionBy and version are Int; times, status and types
 * stay strings as received, and the class is not Serializable.
 */
data class MasterLatestAddPriceBean(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("createUserId")
    val createUserId: String,
    @SerializedName("deleted")
    val deleted: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("orderNum")
    val orderNum: String,
    @SerializedName("paymentType")
    val paymentType: String,
    @SerializedName("priceIncreaseType")
    val priceIncreaseType: String,
    @SerializedName("publishedBy")
    val publishedBy: Int,
    @SerializedName("receptionBy")
    val receptionBy: Int,
    @SerializedName("remark")
    val remark: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("transactionId")
    val transactionId: String,
    @SerializedName("updateTime")
    val updateTime: String,
    @SerializedName("updateUserId")
    val updateUserId: String,
    @SerializedName("userType")
    val userType: String,
    @SerializedName("version")
    val version: Int
)
