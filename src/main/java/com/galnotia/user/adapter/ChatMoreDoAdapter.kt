/*
 * Shows a fixed set of two action rows, each pairing a label with an icon resource from two
 * parallel lists filled in init. A row click reports only its position to the listener. Callers
 * therefore map positions 0 and 1 to the actions in the order they were added.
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
import com.galnotia.user.databinding.ItemChatMoreDoBinding

class ChatMoreDoAdapter(
    private val context: Context,
) : RecyclerView.Adapter<ChatMoreDoAdapter.ViewHolder>() {

    private lateinit var itemClickListener: (position: Int) -> Unit

    /**
     * labels and icons are read at the same index, so they must keep the same length and order.
     * getItemCount counts labels, so a label with no matching icon would make onBindViewHolder
     * throw.
     */
    private val labels = ArrayList<String>()
    private val icons = ArrayList<Int>()
    private var selectedPosition = -1

    init {
        labels.add("相册")
        labels.add("相机")
        icons.add(R.mipmap.add_goods)
        icons.add(R.mipmap.add_goods)
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = DataBindingUtil.getBinding<ItemChatMoreDoBinding>(holder.itemView)
        binding?.a?.setImageResource(icons[position])
        binding?.b?.text = labels[position]

        holder.itemView.setOnClickListener {
            itemClickListener(position)
        }
    }

    override fun getItemCount(): Int {
        return labels.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemChatMoreDoBinding>(
            LayoutInflater.from(context),
            R.layout.item_chat_more_do,
            parent,
            false
        )
        return ViewHolder(binding.root)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    fun setItemClickListener(listener: (position: Int) -> Unit) {
        this.itemClickListener = listener
    }
}
