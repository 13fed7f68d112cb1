/*
 * Holds one coupon record decoded by Gson, each @SerializedName key matching a JSON field; only
 * createTime, description, id and title can be read from outside, and the other fields stay
 * private to the class.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection rather than through this constructor, so a key missing
 * from the JSON leaves its field null despite the non-null type.
 */
data class NotGetCouponBean(
    @SerializedName("amount")
    private val amount: Double,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("createUserId")
    private val createUserId: String,
    @SerializedName("deleted")
    private val deleted: Int,
    @SerializedName("description")
    val description: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("inviteCode")
    private val inviteCode: String,
    @SerializedName("redemptionCode")
    private val redemptionCode: String,
    @SerializedName("threshold")
    private val threshold: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    private val type: String,
    @SerializedName("updateTime")
    private val updateTime: String,
    @SerializedName("updateUserId")
    private val updateUserId: String,
    @SerializedName("usageType")
    private val usageType: String,
    @SerializedName("validDays")
    private val validDays: Int,
    @SerializedName("version")
    private val version: Int
)
