/*
 * Holds a province and a city, each as a Gson-mapped name and code pair, all kept as strings.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

data class CreateOrderCityBean(
    @SerializedName("provinceName")
    val provinceName: String,
    @SerializedName("provinceCode")
    val provinceCode: String,
    @SerializedName("cityName")
    val cityName: String,
    @SerializedName("cityCode")
    val cityCode: String
)
