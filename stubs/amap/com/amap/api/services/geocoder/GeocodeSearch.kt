// Stand-in for the AMap reverse-geocoding service (its server is not served): searches stubs/amap/places.tsv.
package com.amap.api.services.geocoder

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.Place

/** The address of a point is that of the nearest place, answered on the main looper. */
class GeocodeSearch(context: Context) {
    private var listener: OnGeocodeSearchListener? = null

    fun setOnGeocodeSearchListener(listener: OnGeocodeSearchListener?) {
        this.listener = listener
    }

    /**
     * The query's radius and latLonType are ignored. The nearest row of places.tsv is answered
     * however far away it is, and the point is used as given. The AMap service searches only
     * within the radius, in metres, and converts GPS points.
     */
    fun getFromLocationAsyn(query: RegeocodeQuery) {
        val p = query.point
        val place = Place.all.minByOrNull {
            val dLat = it.point.latitude - p.latitude
            val dLon = (it.point.longitude - p.longitude) * Math.cos(Math.toRadians(p.latitude))
            dLat * dLat + dLon * dLon
        }
        val result = place?.let { RegeocodeResult(query, address(it)) }
        Handler(Looper.getMainLooper()).post { listener?.onRegeocodeSearched(result, if (result != null) 1000 else 1800) }
    }

    private fun address(place: Place): RegeocodeAddress {
        val f = place.fields
        val province = f.getValue("province")
        val city = f.getValue("city")
        val format = province + (if (city != province) city else "") + f.getValue("district") +
            f.getValue("township") + place.snippet + place.title
        return RegeocodeAddress(format, province, city, f.getValue("district"), f.getValue("township"),
            StreetNumber(f.getValue("street"), f.getValue("number")), f.getValue("adCode"))
    }

    interface OnGeocodeSearchListener {
        fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int)
        fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int)
    }

    companion object {
        const val AMAP = "autonavi"
    }
}

class RegeocodeQuery(val point: LatLonPoint, val radius: Float, val latLonType: String)

class RegeocodeResult(val regeocodeQuery: RegeocodeQuery, val regeocodeAddress: RegeocodeAddress) {
    override fun toString() = regeocodeAddress.formatAddress
}

class RegeocodeAddress(
    val formatAddress: String,
    val province: String,
    val city: String,
    val district: String,
    val township: String,
    val streetNumber: StreetNumber,
    val adCode: String
)

class StreetNumber(val street: String, val number: String)

/** The result of forward geocoding, which this app never asks for. */
class GeocodeResult
