/*
 * Shows a list of strings, one row each in the item_set layout, and reports which row was tapped.
 * setData replaces the whole list and redraws every row. onBindViewHolder writes the string into
 * the row's textView and attaches a click handler that passes the bound position to the listener
 * from setItemClickListener, so that listener has to be set before any row is tapped.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.databinding.ItemSetBinding

class SetAdapter(private val context: Context) :
    RecyclerView.Adapter<SetAdapter.ViewHolder>() {

    private val datas = ArrayList<String>()
    /**
     * Uninitialised until setItemClickListener runs, and a tap before then throws.
     */
    private lateinit var itemClickListener: (Int) -> Unit


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = datas[position]
        val binding = DataBindingUtil.getBinding<ItemSetBinding>(holder.itemView)
        binding?.apply {
            textView.text = bean
        }
        holder.itemView.setOnClickListener {
            itemClickListener(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemSetBinding>(
            LayoutInflater.from(context),
            R.layout.item_set, parent, false
        )
        return ViewHolder(binding.root)
    }

    fun setData(dataList: List<String>) {
        datas.clear()
        datas.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setItemClickListener(listener: (Int) -> Unit) {
        this.itemClickListener = listener
    }

}
