/*
 * Shows order pictures as rounded images loaded through Glide and reports each tap with the tapped
 * position and the whole url list. setDatas accepts any List but copies its entries into the
 * adapter's own ArrayList, which matches the listener's ArrayList parameter. setItemClickListener
 * must be called before a tap, since the listener is lateinit.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.databinding.ItemOrderDetailsPictureBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class OrderDetailsPictureAdapter(private val context: Context): RecyclerView.Adapter<OrderDetailsPictureAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private lateinit var itemClickListener: (Int, ArrayList<String>) -> Unit

    private val pictureUrls = arrayListOf<String>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val photoUrl = pictureUrls[position]
        val binding = DataBindingUtil.getBinding<ItemOrderDetailsPictureBinding>(holder.itemView)
        Glide.with(context)
            .load(photoUrl)
            .apply(RequestOptions().transform(RoundedCorners(context.resources.getDimension(R.dimen.dp_5).toInt())))
            .into(binding?.imageView!!)
        holder.itemView.setDebounceClickListener {
            // Passes the adapter's own list rather than a single url, so the receiver gets every
            // picture plus the index of the tapped one, e.g. (2, list) for the third picture.
            itemClickListener(position, pictureUrls)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = DataBindingUtil.inflate<ItemOrderDetailsPictureBinding>(LayoutInflater.from(context), R.layout.item_order_details_picture, parent, false).root
        return ViewHolder(view)
    }

    /**
     * Clearing first makes each call a full replacement; an empty list leaves nothing shown.
     */
    fun setDatas(dataList: List<String>) {
        pictureUrls.clear()
        pictureUrls.addAll(dataList)
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: (Int, ArrayList<String>) -> Unit) {
        itemClickListener = listener
    }

    override fun getItemCount() = pictureUrls.size
}
