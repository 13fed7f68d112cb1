/*
 * Carries a coordinate pair plus province, city and district names with their codes. Serializable
 * lets the whole object be passed through Java serialization.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A missing latitude or longitude key leaves 0.0 rather than null.
 */
data class CustomLocationBean(
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("province")
    val province: String,
    @SerializedName("provinceCode")
    val provinceCode: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("cityCode")
    val cityCode: String,
    @SerializedName("district")
    val district: String,
    @SerializedName("districtCode")
    val districtCode: String
) : Serializable
