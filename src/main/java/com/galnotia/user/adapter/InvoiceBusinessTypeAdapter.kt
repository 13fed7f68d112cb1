/*
 * Lists a fixed menu of two entries, each an icon with a title, built in init from two parallel
 * lists. A row's position indexes both lists. Tapping a row passes that position to the listener
 * from setItemClickListener.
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
import com.galnotia.user.databinding.ItemBusinessTypeBinding

class InvoiceBusinessTypeAdapter(private val context: Context) :
    RecyclerView.Adapter<InvoiceBusinessTypeAdapter.ViewHolder>() {

    inner class ViewHolder(root: View) : RecyclerView.ViewHolder(root)

    /**
     * Parallel to icons: titles[i] pairs with icons[i]. getItemCount uses titles alone, so both
     * lists must keep the same length.
     */
    private val titles = arrayListOf<String>()
    private val icons = arrayListOf<Int>()

    /**
     * lateinit, so a row tap before setItemClickListener is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: (position: Int) -> Unit

    init {
        titles.add("装卸")
        titles.add("临时工")

        // Added in the same order as the titles above, so position 0 gets the first icon and
        // position 1 the second.
        icons.add(R.drawable.ic_invoice_zhuangxie)
        icons.add(R.drawable.ic_invoice_linshigong)
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemBinding = DataBindingUtil.getBinding<ItemBusinessTypeBinding>(holder.itemView)
        itemBinding?.icon?.let {
            it.setImageResource(icons[position])
        }
        itemBinding?.text?.let {
            it.text = titles[position]
        }
        // The bound position stays valid because the two entries never change after init.
        holder.itemView.setOnClickListener { view: View? ->
            itemClickListener.invoke(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemBusinessTypeBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_business_type, parent, false)
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return titles.size
    }

    fun setItemClickListener(listener: (position: Int) -> Unit) {
        itemClickListener = listener
    }
}
