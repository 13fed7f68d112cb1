/*
 * Models one page of saved invoice headers from a paginated query: current, size, pages and total
 * describe the page, and records holds the InvoiceHeader entries. Every constructor parameter has
 * a default, so Kotlin also emits a no-argument constructor and Gson leaves keys missing from the
 * JSON at those defaults, such as an empty records list. The outer class and InvoiceHeader both
 * implement Serializable, so a page can be Java-serialized together with its records. orders has
 * no element type, so Gson fills it with generic maps, lists, strings or numbers.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Describe: 常用的发票头信息列表
 */
data class CommonInvoiceHeader(
    @SerializedName("countId") val countId: String = "",
    @SerializedName("current") val current: Int = 0,
    @SerializedName("maxLimit") val maxLimit: Int = 0,
    @SerializedName("optimizeCountSql") val optimizeCountSql: Boolean = true,
    @SerializedName("optimizeJoinOfCountSql") val optimizeJoinOfCountSql: Boolean = true,
    @SerializedName("orders") val orders: ArrayList<*> = arrayListOf<Any>(),
    @SerializedName("pages") val pages: Int = 0,
    @SerializedName("records") val records: ArrayList<InvoiceHeader> = arrayListOf(),
    @SerializedName("searchCount") val searchCount: Boolean = true,
    @SerializedName("size") val size: Int = 0,
    @SerializedName("total") val total: Int = 0
) : Serializable {
    /**
     * Prints records through each InvoiceHeader's own toString, so a whole page appears in one
     * line.
     */
    override fun toString(): String {
        return "CommonInvoiceHeaderBean(countId=$countId, current=$current, maxLimit=$maxLimit, optimizeCountSql=$optimizeCountSql, optimizeJoinOfCountSql=$optimizeJoinOfCountSql, orders=$orders, pages=$pages, records=$records, searchCount=$searchCount, size=$size, total=$total)"
    }

    /**
     * One saved invoice header as delivered in records; all defaults again give Gson a no-argument
     * constructor, and deleted and version stay plain Ints.
     */
    data class InvoiceHeader(
        @SerializedName("bank") val bank: String = "",
        @SerializedName("bankAccount") val bankAccount: String = "",
        @SerializedName("clientUserId") val clientUserId: Int = 0,
        @SerializedName("createTime") val createTime: String = "",
        @SerializedName("createUserId") val createUserId: String = "",
        @SerializedName("defaultFlag") val defaultFlag: Boolean = false,
        @SerializedName("deleted") val deleted: Int = 0,
        @SerializedName("email") val email: String = "",
        @SerializedName("id") val id: String = "",
        @SerializedName("invoiceType") val invoiceType: String = "",
        @SerializedName("note") val note: String = "",
        @SerializedName("registeredAddress") val registeredAddress: String = "",
        @SerializedName("registeredPhone") val registeredPhone: String = "",
        @SerializedName("taxNumber") val taxNumber: String = "",
        @SerializedName("title") val title: String = "",
        @SerializedName("updateTime") val updateTime: String = "",
        @SerializedName("updateUserId") val updateUserId: String = "",
        @SerializedName("version") val version: Int = 0
    ) : Serializable {
        /**
         * Labels itself Record in logs, after the records key rather than the class name.
         */
        override fun toString(): String {
            return "Record(bank=$bank, bankAccount=$bankAccount, clientUserId=$clientUserId, createTime=$createTime, createUserId=$createUserId, defaultFlag=$defaultFlag, deleted=$deleted, email=$email, id=$id, invoiceType=$invoiceType, note=$note, registeredAddress=$registeredAddress, registeredPhone=$registeredPhone, taxNumber=$taxNumber, title=$title, updateTime=$updateTime, updateUserId=$updateUserId, version=$version)"
        }
    }
}
