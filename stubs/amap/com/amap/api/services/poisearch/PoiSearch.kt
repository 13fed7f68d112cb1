// Stand-in for the AMap POI search service (its server is not served): keyword search over stubs/amap/places.tsv.
package com.amap.api.services.poisearch

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.Place
import com.amap.api.services.core.PoiItem

/** Title or address contains the keyword, within the query's city if given; paged; answered on the main looper. */
class PoiSearch(context: Context, private val query: Query) {
    private var listener: OnPoiSearchListener? = null

    fun setOnPoiSearchListener(listener: OnPoiSearchListener?) {
        this.listener = listener
    }

    fun searchPOIAsyn() {
        val found = Place.all.filter {
            (query.city.isEmpty() || it.inCity(query.city)) &&
                (it.title.contains(query.keyword) || it.snippet.contains(query.keyword))
        }
        // Pages count from 1; page 0 is taken as the first.
        val page = found.drop((maxOf(query.pageNum, 1) - 1) * query.pageSize).take(query.pageSize)
        val result = PoiResult(ArrayList(page.map { it.toPoiItem() }))
        Handler(Looper.getMainLooper()).post { listener?.onPoiSearched(result, 1000) }
    }

    class Query(val keyword: String, val category: String, val city: String) {
        var pageSize = 20
        var pageNum = 1
    }

    interface OnPoiSearchListener {
        fun onPoiSearched(result: PoiResult?, resultCode: Int)
        fun onPoiItemSearched(item: PoiItem?, resultCode: Int)
    }
}

class PoiResult(val pois: ArrayList<PoiItem>)
