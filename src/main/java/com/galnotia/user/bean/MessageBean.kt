/*
 * Models one page of message records read from JSON by Gson, pairing paging figures such as
 * current, size, pages and total with that page's records list.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * orders is declared with a star type, so its elements can only be read as Any?; records is a
 * mutable ArrayList, and copy() shares that same list by reference.
 */
data class MessageBean(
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
    val orders: List<*>,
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
     * Implements Serializable while the enclosing page class does not, so one record can go
     * through Java serialization alone but the whole page cannot.
     */
    data class Record(
        @SerializedName("content")
        val content: String,
        @SerializedName("createTime")
        val createTime: String,
        @SerializedName("createUserId")
        val createUserId: String,
        @SerializedName("deleted")
        val deleted: Int,
        @SerializedName("id")
        val id: Int,
        @SerializedName("level")
        val level: String,
        @SerializedName("status")
        val status: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("updateTime")
        val updateTime: String,
        @SerializedName("updateUserId")
        val updateUserId: String,
        @SerializedName("userType")
        val userType: String,
        @SerializedName("version")
        val version: Int
    ) : Serializable
}
