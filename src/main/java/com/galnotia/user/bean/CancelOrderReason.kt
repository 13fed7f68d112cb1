/*
 * Carries one order-cancellation reason as three Gson-mapped strings, each required when the
 * object is built in Kotlin.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * Describe: 取消订单的原因数据
 */
data class CancelOrderReason(
@SerializedName("cancelType") val cancelType: String,
@SerializedName("content") val content: String,
@SerializedName("orderNum") val orderNum: String
) {
    /**
     * Log output labels instances CancelOrderReasonBean, so search logs for that name.
     */
    override fun toString(): String {
        return "CancelOrderReasonBean(cancelType=$cancelType, content=$content, orderNum=$orderNum)"
    }
}
