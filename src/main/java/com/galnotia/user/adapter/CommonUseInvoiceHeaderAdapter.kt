/*
 * Shows invoice headers as rows. A header whose defaultFlag is set gets a blue suffix after its
 * title and the select icon; every other header shows its plain title and the deselect icon. A tap
 * reports only the row index to a lateinit listener, which must be set before the first tap. That
 * index follows the order of the list last passed to replaceData, so the caller has to look the
 * header up in that same list.
 */
package com.galnotia.user.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.bean.CommonInvoiceHeader
import com.galnotia.user.databinding.ItemCommonUseInvoiceHeaderBinding

class CommonUseInvoiceHeaderAdapter(private val context: Context) : RecyclerView.Adapter<CommonUseInvoiceHeaderAdapter.ViewHolder>() {

    private val items = ArrayList<CommonInvoiceHeader.InvoiceHeader>()

    private lateinit var itemClickListener: (index: Int) -> Unit

    /** item 点击事件 */
    private fun onItemClick(index: Int, v: View) {
        itemClickListener.invoke(index)
    }

    //=========================== 对外公布方法 ===========================
    /** 设置 item 点击事件 */
    fun setItemClickListener(itemClickListener: (index: Int) -> Unit) {
        this.itemClickListener = itemClickListener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(dataList: ArrayList<CommonInvoiceHeader.InvoiceHeader>) {
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }
    //===============================================================

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        val binding = DataBindingUtil.getBinding<ItemCommonUseInvoiceHeaderBinding>(holder.itemView)

        val invoiceHeaderName = item.title
        // An empty string marks a header that is not the default, and the check below branches on
        // that.
        val defaultText = if (item.defaultFlag) "（默认发票）" else ""

        if (defaultText.isNotEmpty()) {
            binding?.labelText?.let {
                val displayText = "$invoiceHeaderName$defaultText"
                // The span covers just the suffix; for a three-character title and the
                // six-character suffix, start is 3 and end is 9.
                val startIndex = displayText.indexOf(defaultText)
                val endIndex = startIndex + defaultText.length

                val spannableString = SpannableString(displayText)
                // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the suffix from
                // taking the colour.
                spannableString.setSpan(ForegroundColorSpan(it.context.resources.getColor(R.color.color_276DFE)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                it.text = spannableString
            }
            binding?.iconImage?.setImageResource(R.drawable.icon_select)
        } else {
            // Plain text is set here so that a recycled row does not keep the coloured text from
            // an earlier default header.
            binding?.labelText?.text = invoiceHeaderName
            binding?.iconImage?.setImageResource(R.drawable.icon_deselect)
        }

        // The index captured at bind time is reported, not the header object.
        holder.itemView.setOnClickListener { onItemClick(position, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemCommonUseInvoiceHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_common_use_invoice_header, parent, false)
        return ViewHolder(binding.root)
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
