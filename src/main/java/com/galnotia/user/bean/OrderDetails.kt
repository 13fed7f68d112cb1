/*
 * Pairs an order's content text with its remark; both are required, non-nullable Strings when
 * built in Kotlin.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * 订单详情实体
 */
data class OrderDetails(
    @SerializedName("content") val content: String,
    @SerializedName("remark") val remark: String
) {
    override fun toString(): String {
        return "OrderDetails(content=$content, remark=$remark)"
    }
}
