/*
 * Lists saved invoice headers with the title on one line and, on the second, the tax number for
 * ENTERPRISE headers or "个人" for INDIVIDUAL ones. setDatas replaces the list, addDatas appends to
 * it, and each redraws every row. Taps pass the row index to the listener from
 * setOnItemClickListener, which must be set before the first tap because the field is lateinit.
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
import com.galnotia.user.bean.CommonInvoiceHeader.InvoiceHeader
import com.galnotia.user.databinding.ItemCommonInvoiceHeaderBinding

class CommonInvoiceHeaderAdapter(private val context: Context) :
    RecyclerView.Adapter<CommonInvoiceHeaderAdapter.ViewHolder>() {
    private val datas: ArrayList<InvoiceHeader> = arrayListOf()
    private lateinit var itemClickListener: (Int) -> Unit

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = datas[position]
        val binding: ItemCommonInvoiceHeaderBinding? = DataBindingUtil.getBinding(holder.itemView)
        binding?.a?.text = data.title
        // Any other invoiceType leaves view b untouched, so a recycled row keeps the text from the
        // row bound there before.
        when (data.invoiceType) {
            "ENTERPRISE" -> {
                binding?.b?.text = data.taxNumber
            }

            "INDIVIDUAL" -> {
                binding?.b?.text = "个人"
            }
        }
        holder.itemView.setOnClickListener {
            itemClickListener(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding =
            DataBindingUtil.inflate<ItemCommonInvoiceHeaderBinding>(
                inflater,
                R.layout.item_common_invoice_header,
                parent,
                false
            )
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun setDatas(datas: ArrayList<InvoiceHeader>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.itemClickListener = listener
    }

    /**
     * Appends after the existing items without clearing them, so calling it twice with the same
     * list shows those headers twice.
     */
    fun addDatas(datas: ArrayList<InvoiceHeader>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }
}
