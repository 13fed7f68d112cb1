/*
 * Lists spec-and-price pairs, one row per SpecPriceBean in the item_spec_price_fee_standard
 * layout, with the name in specText and the price in priceText. Rows have no click handling. The
 * list changes only through setData, which copies the given beans into the adapter's own list,
 * replacing any earlier ones, and redraws every row.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.bean.SpecPriceBean
import com.galnotia.user.databinding.ItemSpecPriceFeeStandardBinding

class SpecPriceAdapter(private val context: Context) :
    RecyclerView.Adapter<SpecPriceAdapter.ViewHolder>() {

    private val datas = ArrayList<SpecPriceBean>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = datas[position]
        // getBinding finds the binding that the inflate call in onCreateViewHolder attached to the
        // row view.
        val binding = DataBindingUtil.getBinding<ItemSpecPriceFeeStandardBinding>(holder.itemView)
        binding?.apply {
            specText.text = bean.name
            priceText.text = bean.price
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemSpecPriceFeeStandardBinding>(
            LayoutInflater.from(context),
            R.layout.item_spec_price_fee_standard, parent, false
        )
        return ViewHolder(binding.root)
    }

    /**
     * An empty list clears every row.
     */
    fun setData(dataList: ArrayList<SpecPriceBean>) {
        datas.clear()
        datas.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
