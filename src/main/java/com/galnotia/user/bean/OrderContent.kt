/*
 * Carries order content parsed by Gson; since every field has a default, keys missing from the
 * JSON leave empty lists, empty strings or zero.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Describe: 订单内容
 */
data class OrderContent(
    @SerializedName("ages") val ages: ArrayList<String> = arrayListOf(),
    @SerializedName("fileList") val fileList: ArrayList<String> = arrayListOf(),
    @SerializedName("gender") val gender: String = "",
    @SerializedName("inputValue") val inputValue: Int = 0,
    @SerializedName("unit") val unit: String = ""
) {
    override fun toString(): String {
        return "OrderContentBean(ages=$ages, fileList=$fileList, gender=$gender, inputValue=$inputValue, unit=$unit)"
    }
}
