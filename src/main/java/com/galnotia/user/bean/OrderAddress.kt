/*
 * Holds an order's address, contact and coordinates; every field is nullable with no default, so
 * callers must handle null for any of them. Serializable lets the object be Java-serialized, and
 * latitude and longitude are boxed Doubles that stay null when absent.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Describe: 订单地址实体类
 */
data class OrderAddress(
    @SerializedName("address") val address: String?,
    @SerializedName("contactName") val contactName: String?,
    @SerializedName("buildName") val buildName: String?,
    @SerializedName("houseNumber") val houseNumber: String?,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?,
    @SerializedName("phone") val phone: String?,

    @SerializedName("cityCode") val cityCode: String?,
    @SerializedName("districtCode") val districtCode: String?
) : Serializable {
    /**
     * Null fields print as the text null.
     */
    override fun toString(): String {
        return "OrderAddress(address=$address, contactName=$contactName, buildName=$buildName, houseNumber=$houseNumber, latitude=$latitude, longitude=$longitude, phone=$phone, cityCode=$cityCode, districtCode=$districtCode)"
    }
}
