// Stand-in for the AMap search SDK's place types (its server is not served; stubs/amap/places.tsv replaces it).
package com.amap.api.services.core

import android.os.Parcel
import android.os.Parcelable
import java.io.File

class LatLonPoint(val latitude: Double, val longitude: Double) {
    override fun toString() = "$latitude,$longitude"
}

/**
 * The SDK's PoiItem is built from a POI id, point, title and snippet and carries more fields. This
 * one has no POI id and parcels only the seven values below.
 */
class PoiItem(
    val title: String,
    val snippet: String,
    val latLonPoint: LatLonPoint,
    var cityName: String?,
    var cityCode: String?,
    val adCode: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(snippet)
        out.writeDouble(latLonPoint.latitude)
        out.writeDouble(latLonPoint.longitude)
        out.writeString(cityName)
        out.writeString(cityCode)
        out.writeString(adCode)
    }

    override fun toString() = "PoiItem{$title, $snippet, $latLonPoint, $cityName, $cityCode}"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PoiItem> {
            override fun createFromParcel(p: Parcel) =
                PoiItem(p.readString()!!, p.readString()!!, LatLonPoint(p.readDouble(), p.readDouble()), p.readString(), p.readString(), p.readString())

            override fun newArray(size: Int) = arrayOfNulls<PoiItem>(size)
        }
    }
}

/** One row of stubs/amap/places.tsv. */
internal class Place(val fields: Map<String, String>) {
    val title = fields.getValue("title")
    val point = LatLonPoint(fields.getValue("latitude").toDouble(), fields.getValue("longitude").toDouble())
    val snippet = fields.getValue("street") + fields.getValue("number")

    /** A city given by name, phone area code, city adcode (district adcode ending in 00) or district adcode. */
    fun inCity(city: String) = city == fields["city"] || city == fields["cityCode"] ||
        city == fields.getValue("adCode").take(4) + "00" || city == fields["adCode"]

    fun toPoiItem() = PoiItem(title, snippet, point, fields["city"], fields["cityCode"], fields["adCode"])

    companion object {
        val all: List<Place> by lazy {
            val lines = File("stubs/amap/places.tsv").readLines(Charsets.UTF_8).filter { it.isNotBlank() }
            val names = lines.first().split('\t')
            lines.drop(1).map { Place(names.zip(it.split('\t')).toMap()) }
        }
    }
}
