/*
 * Lists provinces, each row holding a nested city grid built by OpenCityAdapter, and turns a city
 * tap into a province-plus-city record for one caller. Data flows from setDatas into the province
 * rows, then from each province's cities list into its nested adapter. The city index that comes
 * back is resolved against that same cities list. The cityCode given here is passed unchanged to
 * every nested adapter, so the same city is highlighted in whichever province row shows it.
 */
package com.galnotia.user.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.bean.CreateOrderCityBean
import com.galnotia.user.bean.OpenStationBean
import com.galnotia.user.databinding.ItemOpenProvinceBinding

/**
 * One row per province, each holding a 4-column grid of its cities; a tapped city is reported
 * together with its province as a CreateOrderCityBean.
 */
class OpenProvinceAdapter(private val context: Context, private val cityCode: String): RecyclerView.Adapter<OpenProvinceAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private lateinit var selectListener: (CreateOrderCityBean) -> Unit

    private val datas = arrayListOf<OpenStationBean>()
    private var selectedPosition = -1
    private var selectedCityPosition = -1

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = datas[position]
        DataBindingUtil.getBinding<ItemOpenProvinceBinding>(holder.itemView)?.run {
            textView?.text = item.provinceName
            // A new layout manager and nested adapter are made on every bind, so a recycled row
            // never keeps the cities of the province it showed before.
            recyclerView?.layoutManager = GridLayoutManager(context, 4)
            val cityAdapter = OpenCityAdapter(context, cityCode)
            recyclerView?.adapter = cityAdapter
            cityAdapter.setDatas(item.cities)
            cityAdapter.setSelectListener {
                // it is the position inside this province's cities, e.g. tapping the third city of
                // a province gives it = 2 and item.cities[2], paired with this row's province name
                // and code.
                val cityItem = item.cities[it]
                val cityInfo = CreateOrderCityBean(item.provinceName, item.provinceCode, cityItem.cityName, cityItem.cityCode)
                selectListener(cityInfo)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = DataBindingUtil.inflate<ItemOpenProvinceBinding>(LayoutInflater.from(context), R.layout.item_open_province, parent, false).root
        return ViewHolder(view)
    }

    fun setDatas(dataList: ArrayList<OpenStationBean>) {
        datas.clear()
        datas.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Must be set before any city is tapped, since the field is lateinit and each nested listener
     * calls it directly.
     */
    fun setSelectListener(listener: (CreateOrderCityBean) -> Unit) {
        selectListener = listener
    }

    override fun getItemCount() = datas.size
}
