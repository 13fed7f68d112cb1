/*
 * Shows a fixed list of five order-status entries, each a label with its icon, and forwards taps
 * by position to an optional listener. Each row is inflated through data binding, and
 * onBindViewHolder reads that binding back from the item view.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.databinding.ItemMeMyOrderBinding

class MeMyOrderAdapter(private val context: Context) : RecyclerView.Adapter<MeMyOrderAdapter.ViewHolder>() {

    private var itemClickListener: OnItemClickListener? = null
    private val statusTexts = arrayOf("进行中", "待支付", "待评价", "已完成", "已取消")
    /**
     * Icons are matched to statusTexts by array index, not by the number in the resource name, so
     * reordering either array changes which icon each status shows.
     */
    private val statusIconResIds: Array<Int> = arrayOf(
            R.mipmap.icon_me_order_state_1,
            R.mipmap.icon_me_order_state_5,
            R.mipmap.icon_me_order_state_4,
            R.mipmap.icon_me_order_state_2,
            R.mipmap.icon_me_order_state_3
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(DataBindingUtil.inflate<ItemMeMyOrderBinding>(LayoutInflater.from(context), R.layout.item_me_my_order, parent, false).root)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = DataBindingUtil.getBinding<ItemMeMyOrderBinding>(holder.itemView)
        binding?.imageView?.setImageResource(statusIconResIds[position])
        binding?.textView?.text = statusTexts[position]
        // A tap before setListener is called does nothing, because the listener is still null.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(position)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = statusTexts.size

    fun setListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
