/*
 * Shows city names as tappable labels and highlights the one whose code equals the cityCode given
 * at construction. setDatas replaces the whole list and redraws it. A tap reports the adapter
 * position to the listener, so setSelectListener must be called before any label is tapped,
 * because that field is lateinit and unset until then.
 */
package com.galnotia.user.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.bean.OpenStationBean
import com.galnotia.user.databinding.ItemOpenCityBinding
import com.galnotia.user.utils.setDebounceClickListener

class OpenCityAdapter(private val context: Context, private val cityCode: String): RecyclerView.Adapter<OpenCityAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Receives the bound position of the tapped city, which the caller resolves against the same
     * list it passed to setDatas.
     */
    private lateinit var selectListener: (Int) -> Unit

    private val datas = arrayListOf<OpenStationBean.City>()
    private var selectedPosition = -1

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = datas[position]
        DataBindingUtil.getBinding<ItemOpenCityBinding>(holder.itemView)?.run {
            textView?.text = item.cityName
            // The highlight depends only on the code fixed at construction, not on taps, so
            // tapping a label does not move the highlight within this adapter.
            if (cityCode == item.cityCode) {
                textView?.setBackgroundResource(R.drawable.shape_radius5_fff0f1f4)
                textView?.setTextColor(context.resources.getColor(R.color.color_ff121C2D))
            }
            else {
                textView?.setBackgroundResource(R.drawable.shape_radius5_fff9fa)
                textView?.setTextColor(context.resources.getColor(R.color.color_FF9DA6B3))
            }
            textView?.setDebounceClickListener {
                selectListener(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = DataBindingUtil.inflate<ItemOpenCityBinding>(LayoutInflater.from(context), R.layout.item_open_city, parent, false).root
        return ViewHolder(view)
    }

    /**
     * Clearing first means a call always replaces the rows rather than appending, and an empty
     * list leaves no cities shown.
     */
    fun setDatas(dataList: ArrayList<OpenStationBean.City>) {
        datas.clear()
        datas.addAll(dataList)
        notifyDataSetChanged()
    }

    fun setSelectListener(listener: (Int) -> Unit) {
        selectListener = listener
    }

    override fun getItemCount() = datas.size
}
