/*
 * Shows order details as label/value rows and makes only the row with one fixed label tappable.
 * That row gets a visible icon and passes its label to the click listener. setDatas replaces all
 * rows, and setItemClickListener must be called before that row is tapped, since the listener is
 * lateinit.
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
import com.galnotia.user.utils.setDebounceClickListener

class OrderDetailsAdapter(private val context: Context): RecyclerView.Adapter<OrderDetailsAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private lateinit var itemClickListener: (String) -> Unit

    private val items = arrayListOf<OrderDetailsItemBean>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = DataBindingUtil.getBinding<ItemOrderDetailsBinding>(holder.itemView)
        // The label goes into secondText and the value into firstText.
        binding?.secondText?.text = item.name
        binding?.firstText?.text = item.data
        // The label is compared exactly, so any other text, including the same words with extra
        // spaces, is bound as a plain row.
        if (item.name == "订单金额") {
            binding?.imageView?.visibility = View.VISIBLE
            holder.itemView.setDebounceClickListener {
                itemClickListener(item.name)
            }
        }
        else {
            binding?.imageView?.visibility = View.GONE
            // Rows are recycled, so a view that once showed the tappable row must have its
            // listener removed here, or it would still fire for a plain row.
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = DataBindingUtil.inflate<ItemOrderDetailsBinding>(LayoutInflater.from(context), R.layout.item_order_details, parent, false).root
        return ViewHolder(view)
    }

    fun setDatas(dataList: ArrayList<OrderDetailsItemBean>) {
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: (String) -> Unit) {
        itemClickListener = listener
    }

    override fun getItemCount() = items.size
}
