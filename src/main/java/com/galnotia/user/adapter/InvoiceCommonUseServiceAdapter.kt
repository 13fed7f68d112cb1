/*
 * Lists a fixed menu of three invoice-related entries, each an icon with a title, built in init
 * from two parallel lists. A row's position indexes both lists. Tapping a row passes that position
 * to the listener from setItemClickListener, so the host decides what each index opens.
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
import com.galnotia.user.databinding.ItemInvoiceCommonUseServiceBinding

class InvoiceCommonUseServiceAdapter(private val context: Context) :
    RecyclerView.Adapter<InvoiceCommonUseServiceAdapter.ViewHolder>() {

    inner class ViewHolder(root: View) : RecyclerView.ViewHolder(root)

    /**
     * Parallel to icons: titles[i] pairs with icons[i]. getItemCount uses titles alone, so a
     * shorter icons list would fail in onBindViewHolder.
     */
    private val titles = arrayListOf<String>()
    private val icons = arrayListOf<Int>()

    /**
     * lateinit, so a row tap before setItemClickListener is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: (position: Int) -> Unit

    init {
        titles.add("发票历史")
        titles.add("常用抬头")
        titles.add("开票规则")

        // Added in the same order as the titles, giving positions 0, 1 and 2 their matching icons.
        icons.add(R.drawable.ic_invoice_history)
        icons.add(R.drawable.ic_invoice_useual_bracket)
        icons.add(R.drawable.ic_invoice_ping_rule)
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemBinding = DataBindingUtil.getBinding<ItemInvoiceCommonUseServiceBinding>(holder.itemView)
        itemBinding?.icon?.let {
            it.setImageResource(icons[position])
        }
        itemBinding?.text?.let {
            it.text = titles[position]
        }
        // The bound position stays valid because the three entries are never changed after init.
        holder.itemView.setOnClickListener { view: View? ->
            itemClickListener.invoke(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemInvoiceCommonUseServiceBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_invoice_common_use_service, parent, false)
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return titles.size
    }

    fun setItemClickListener(listener: (position: Int) -> Unit) {
        itemClickListener = listener
    }
}
