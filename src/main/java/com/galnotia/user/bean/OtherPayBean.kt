/*
 * Maps three Gson string fields, orderNum, pyOrderNum and qrCode, with qrCode kept as text.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

data class OtherPayBean(
    @SerializedName("orderNum")
    val orderNum: String,
    @SerializedName("pyOrderNum")
    val pyOrderNum: String,
    @SerializedName("qrCode")
    val qrCode: String
)
