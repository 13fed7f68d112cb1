/*
 * Lists the cities open under one province, each with Double coordinates, as Gson parses them.
 * Both types are Serializable, so a province and its cities can be written out through Java
 * serialization as one graph.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OpenStationBean(
    @SerializedName("cities")
    val cities: ArrayList<City>,
    @SerializedName("provinceCode")
    val provinceCode: String,
    @SerializedName("provinceName")
    val provinceName: String
) : Serializable {
    data class City(
        @SerializedName("cityCode")
        val cityCode: String,
        @SerializedName("cityName")
        val cityName: String,
        @SerializedName("latitude")
        val latitude: Double,
        @SerializedName("longitude")
        val longitude: Double
    ) : Serializable
}
