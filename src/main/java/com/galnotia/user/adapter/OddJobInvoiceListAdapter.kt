/*
 * Renders odd-job order records as RecyclerView cards showing the order type name, creation time,
 * work-type and specification labels, and the first address. The caller passes in the order list
 * and the cached work-type list. The adapter only reads them, so the caller must notify it after
 * changing either list. Rows are inflated through data binding, and onBindViewHolder fetches that
 * binding back from the row view. A tapped row reports its position through the listener from
 * setItemClickListener.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.bean.OddJobOrderBean
import com.galnotia.user.bean.WorkTypeCacheBean
import com.galnotia.user.databinding.ItemLoadUnloadOrderBinding
import com.galnotia.user.utils.WorkTypeUtils

class OddJobInvoiceListAdapter(
    private val context: Context,
    private val orders: ArrayList<OddJobOrderBean.Record>,
    private val workTypes: ArrayList<WorkTypeCacheBean>
) : RecyclerView.Adapter<OddJobInvoiceListAdapter.ViewHolder>() {

    /**
     * Must be assigned through setItemClickListener before the first row tap, because reading an
     * unassigned lateinit property throws.
     */
    private lateinit var itemClickListener: (Int) -> Unit


    /**
     * Holds no view fields; onBindViewHolder reaches the views through the data binding attached
     * to itemView.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating through DataBindingUtil attaches the binding to the root view, which is what
        // lets getBinding find it during binding.
        val itemBinding: ItemLoadUnloadOrderBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.item_load_unload_order, parent, false
            )
        return ViewHolder(itemBinding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order: OddJobOrderBean.Record = orders[position]
        // getBinding returns null for a view not inflated through data binding, so every view
        // access below is null-safe.
        val itemBinding: ItemLoadUnloadOrderBinding? =
            DataBindingUtil.getBinding(holder.itemView)

        itemBinding?.orderTypeView?.text = WorkTypeUtils.getTypeName(order.orderType, workTypes) + "订单"

        itemBinding?.createTimeView?.text = order.createTime


        // Concatenating with "" makes this a String that the specification name can be appended
        // to.
        var workTypeText = "" + WorkTypeUtils.getSubTypeName(
            order.orderType,
            order.employmentType,
            workTypes
        )

        // With sub-type "A" and specification name "B" the label reads "A  B" (two spaces). A null
        // or empty specification shows just "A".
        if (order.specification.isNullOrEmpty()) {
            itemBinding?.specView?.text = workTypeText
        } else {
            workTypeText += "  " + WorkTypeUtils.getSpecName(
                order.orderType,
                order.employmentType,
                order.specification,
                workTypes
            )
            itemBinding?.specView?.text = workTypeText
        }

        val addresses = order.addressResponseList
        // Only the first address is shown. Setting VISIBLE here restores a layout that a recycled
        // row may have had hidden by the else branch.
        if (!addresses.isNullOrEmpty()) {
            itemBinding?.detailedAddressView?.text = addresses[0].detailedAddress
            itemBinding?.addressView?.text = addresses[0].address
            itemBinding?.addressLayout?.visibility = View.VISIBLE
        } else {
            itemBinding?.addressLayout?.visibility = View.GONE
        }

        // The lambda captures the position from this bind, and that value is what the listener
        // receives.
        holder.itemView.setOnClickListener {
            itemClickListener.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    fun setItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }
}
