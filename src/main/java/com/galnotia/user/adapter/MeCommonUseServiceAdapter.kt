/*
 * Fills a fixed row of five service shortcuts, pairing each title with the icon at the same index,
 * and reports taps by position to a listener set through setListener. Cells are inflated with data
 * binding, and onBindViewHolder fetches that binding again from the item view.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.databinding.ItemMeCommonUseServiceBinding

class MeCommonUseServiceAdapter(private val context: Context) : RecyclerView.Adapter<MeCommonUseServiceAdapter.ViewHolder>() {

    private val titles: Array<String> = arrayOf("钱包","领券","开票","消息","客服")
    /**
     * Matched to titles by index; it needs at least as many entries as titles, because the item
     * count comes from titles.
     */
    private val iconResIds: Array<Int> = arrayOf(R.mipmap.icon_me_common_use_service_1,
            R.mipmap.icon_me_common_use_service_2,
            R.mipmap.icon_me_common_use_service_3,
            R.mipmap.icon_me_common_use_service_4,
            R.mipmap.icon_me_common_use_service_5)
    private var itemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(DataBindingUtil.inflate<ItemMeCommonUseServiceBinding>(LayoutInflater.from(context), R.layout.item_me_common_use_service, parent, false).root)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = DataBindingUtil.getBinding<ItemMeCommonUseServiceBinding>(holder.itemView)
        binding?.imageView?.setImageResource(iconResIds[position])
        binding?.textView?.text = titles[position]
        // The position captured here is the one from bind time, and taps are ignored while no
        // listener is set.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(position)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = titles.size

    fun setListener(listener: OnItemClickListener) {
        itemClickListener=listener
    }
}
