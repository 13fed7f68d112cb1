/*
 * Shows the name/value lines of one order, one row per OrderDetailsItemBean. The adapter keeps its
 * own list, which callers fill through setDetails, and every row comes from the item_order_details
 * layout with its image hidden.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.bean.OrderDetailsItemBean
import com.galnotia.user.databinding.ItemOrderDetailsBinding

class OddJobOrderDetailsAdapter(private val context: Context) :
    RecyclerView.Adapter<OddJobOrderDetailsAdapter.ViewHolder>() {
    private val details = ArrayList<OrderDetailsItemBean>()


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding: ItemOrderDetailsBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.item_order_details, parent, false
            )
        return ViewHolder(itemBinding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item: OrderDetailsItemBean = details[position]
        val itemBinding: ItemOrderDetailsBinding?
                = DataBindingUtil.getBinding(holder.itemView)

        // The item name goes into secondText and its data into firstText.
        itemBinding?.secondText?.text = item.name
        itemBinding?.firstText?.text = item.data
        // Hidden on every bind because these rows carry text only.
        itemBinding?.imageView?.visibility = View.GONE
    }

    override fun getItemCount(): Int {
        return details.size
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to dataList do not reach
     * the adapter. notifyDataSetChanged then rebinds every row.
     */
    fun setDetails(dataList: ArrayList<OrderDetailsItemBean>) {
        details.clear()
        details.addAll(dataList)
        notifyDataSetChanged()
    }
}
