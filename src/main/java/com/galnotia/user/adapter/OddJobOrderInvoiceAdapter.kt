/*
 * Lists odd-job orders as cards with an apply-invoice button. Each card shows type, time cut to
 * minutes, work type with specification, gender and age parsed from the order's JSON content, the
 * first address and the amount. Work types are read once from PreferenceStore under
 * "workTypeCache" when the adapter is built. setOrders replaces the rows and addOrders appends to
 * them. Pressing the button passes the bound position to the listener from
 * setApplyInvoiceListener, which must be set first.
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
import com.galnotia.user.bean.OrderContent
import com.galnotia.user.bean.WorkTypeCacheBean
import com.galnotia.user.databinding.ItemOddJobOrderInvoiceBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.NumberUtils.Companion.toIntIfWhole
import com.galnotia.user.utils.WorkTypeUtils
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date

class OddJobOrderInvoiceAdapter(private val context: Context) :
    RecyclerView.Adapter<OddJobOrderInvoiceAdapter.ViewHolder>() {
    /**
     * Must be set through setApplyInvoiceListener before a button press, because an unassigned
     * lateinit property throws when read.
     */
    private lateinit var applyInvoiceListener: (Int) -> Unit

    private val orders = ArrayList<OddJobOrderBean.Record>()
    /**
     * Read once at construction, so a work-type cache stored later is not seen by this adapter
     * instance.
     */
    private var workTypes: ArrayList<WorkTypeCacheBean>
            = PreferenceStore.obtain(context).getWorkTypeList("workTypeCache")

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding: ItemOddJobOrderInvoiceBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.item_odd_job_order_invoice, parent, false
            )
        return ViewHolder(itemBinding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order: OddJobOrderBean.Record = orders[position]

        val itemBinding: ItemOddJobOrderInvoiceBinding? =
            DataBindingUtil.getBinding(holder.itemView)

        val typeName = WorkTypeUtils.getTypeName(order.orderType, workTypes)
        val subTypeName = WorkTypeUtils.getSubTypeName(
            order.orderType,
            order.employmentType,
            workTypes
        )

        itemBinding?.tvOrderType?.text = "$typeName"

        // createTime is parsed with the seconds pattern and re-formatted without seconds. A stored
        // value with seconds is shown only down to the minute.
        val originalDateStr = order.createTime
        val originalFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val targetFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val date: Date = originalFormat.parse(originalDateStr)
        val createTime: String = targetFormat.format(date)
        itemBinding?.tvCreateTime?.text = createTime

        // The specification name is always appended after two spaces, even when
        // order.specification is empty.
        itemBinding?.tvWorkType?.text =
            subTypeName + "  " +
                WorkTypeUtils
                    .getSpecName(
                        order.orderType,
                        order.employmentType,
                        order.specification,
                        workTypes
                    )

        val details = order.detailsResponse

        if (null != details) {
            val orderContent = details.content

            // details.content holds a JSON string, which Gson maps onto OrderContent to get gender
            // and ages.
            val content = Gson().fromJson(orderContent, OrderContent::class.java)
            itemBinding?.tvGender?.text = content.gender

            // With one age that age gets the age suffix. With two or more, for example "20","40",
            // the text is "20-40" plus the suffix and any further entries are ignored. A null or
            // empty list shows the fixed no-limit text.
            val ages = content.ages
            if (!ages.isNullOrEmpty()) {
                if (ages.size == 1)
                    itemBinding?.tvAge?.text = ages[0] + "岁"
                else
                    itemBinding?.tvAge?.text = ages[0] + "-" + ages[1] + "岁"
            } else {
                itemBinding?.tvAge?.text = "年龄不限"
            }
        } else {
            // Cleared so that a recycled row does not keep the gender and age of an earlier order.
            itemBinding?.tvGender?.text = ""
            itemBinding?.tvAge?.text = ""
        }

        val addresses = order.addressResponseList
        if (!addresses.isNullOrEmpty()) {
            itemBinding?.tvDetailedAddress?.text = addresses[0].detailedAddress
            itemBinding?.tvAddress?.text = addresses[0].address
            itemBinding?.llAddress?.visibility = View.VISIBLE
        } else {
            itemBinding?.llAddress?.visibility = View.GONE
        }
        itemBinding?.tvAmount?.text = order.orderAmount.toDouble().toIntIfWhole().toString() + "元"
        if (itemBinding != null) {
            // Only the apply-invoice button reacts here. It passes the position captured at this
            // bind to the listener.
            itemBinding.tvApplyInvoice?.run {
                this.setDebounceClickListener {
                    applyInvoiceListener.invoke(position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    /**
     * Appends after the existing rows without clearing them, then rebinds everything.
     */
    fun addOrders(orders: ArrayList<OddJobOrderBean.Record>) {
        this.orders.addAll(orders)
        notifyDataSetChanged()
    }

    /**
     * Clears first, so the adapter shows exactly the given orders.
     */
    fun setOrders(orders: ArrayList<OddJobOrderBean.Record>) {
        this.orders.clear()
        this.orders.addAll(orders)
        notifyDataSetChanged()
    }

    fun setApplyInvoiceListener(listener: (Int) -> Unit) {
        applyInvoiceListener = listener
    }
}
