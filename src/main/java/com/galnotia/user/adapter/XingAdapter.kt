/*
 * Shows a fixed number of identical item_xing rows, the count coming from the itemCount
 * constructor argument. The rows hold no data and take no clicks, so onBindViewHolder writes
 * nothing into them.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.databinding.ItemXingBinding

class XingAdapter(
    private val context: Context,
    private val itemCount: Int
) : RecyclerView.Adapter<XingAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = DataBindingUtil.getBinding<ItemXingBinding>(holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemXingBinding>(LayoutInflater.from(context),
            R.layout.item_xing, parent, false)
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        // The count never changes after construction, so a different number needs a new adapter;
        // zero shows no rows.
        return itemCount
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
