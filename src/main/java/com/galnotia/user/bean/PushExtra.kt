package com.galnotia.user.bean

/**
 * Extras of a push notification. type "DDXQ" opens the order orderId; productId and amount carry
 * its order type and status.
 */
data class PushExtra(
    val type: String? = null,
    val orderId: String = "",
    val productId: String = "",
    val amount: String = ""
)
