/*
 * Carries an order number, an order type and an operate type, all Strings, and is Serializable for
 * Java object serialization.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RefreshOrderBean(
    @SerializedName("orderNum")
    val orderNum: String,
    @SerializedName("orderType")
    val orderType: String,
    @SerializedName("operateType")
    val operateType: String
) : Serializable
