/*
 * Holds one recharge option that Gson parses. amount and giveawayAmount are Double so fractional
 * sums survive; name, remark and audit fields sit beside them.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson sets the fields without calling this constructor, so absent keys can stay null.
 */
data class RechargeBean(
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("createUserId")
    val createUserId: String,
    @SerializedName("deleted")
    val deleted: Int,
    @SerializedName("giveawayAmount")
    val giveawayAmount: Double,
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("remark")
    val remark: String,
    @SerializedName("updateTime")
    val updateTime: String,
    @SerializedName("updateUserId")
    val updateUserId: String,
    @SerializedName("version")
    val version: Int
)
