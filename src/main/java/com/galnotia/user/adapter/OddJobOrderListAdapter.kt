/*
 * Lists odd-job orders as cards showing creation time, sub-type name, gender and age from the
 * order's JSON content, the first address, the price and the worker counts. Work types are read
 * from PreferenceStore under "workTypeCache". Rows come from setOrders (replace) or addOrders
 * (append), each followed by a full rebind. A tapped row reports its position through the listener
 * from setItemClickListener. The orders list is public, so callers can map that position back to
 * its record.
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
import com.galnotia.user.databinding.ItemOddJobOrderBinding
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.WorkTypeUtils
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date

class OddJobOrderListAdapter(private val context: Context) :
    RecyclerView.Adapter<OddJobOrderListAdapter.ViewHolder>() {

    /**
     * Must be assigned through setItemClickListener before a row is tapped, because an unassigned
     * lateinit property throws when read.
     */
    private lateinit var itemClickListener: (Int) -> Unit
    /**
     * Public so a click handler can fetch the record at the reported position.
     */
    val orders = ArrayList<OddJobOrderBean.Record>()
    private var workTypes: ArrayList<WorkTypeCacheBean>
            = PreferenceStore.obtain(context).getWorkTypeList("workTypeCache")

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding: ItemOddJobOrderBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.item_odd_job_order, parent, false
            )
        return ViewHolder(itemBinding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order: OddJobOrderBean.Record = orders[position]

        val itemBinding: ItemOddJobOrderBinding? =
            DataBindingUtil.getBinding(holder.itemView)

        // Drops the seconds: the value is parsed with the seconds pattern and formatted with the
        // minutes-only one.
        val originalDateStr = order.createTime
        val originalFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val targetFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val date: Date = originalFormat.parse(originalDateStr)
        val createTime: String = targetFormat.format(date)
        itemBinding?.tvCreateTime?.text = createTime
        // Shows only the sub-type name, with no specification. The lookup takes a fresh read of
        // the stored work types instead of the workTypes field.
        itemBinding?.tvWorkType?.text =
            "${WorkTypeUtils.getSubTypeName(
                order.orderType,
                order.employmentType,
                PreferenceStore.obtain(context).getWorkTypeList("workTypeCache")
            )}"

        val details = order.detailsResponse
        if (null != details) {
            val orderContent = details.content

            // The detail content is a JSON string that Gson maps onto OrderContent.
            val content = Gson().fromJson(orderContent, OrderContent::class.java)
            itemBinding?.tvGender?.text = content.gender

            // One age shows that age with the suffix. Two or more show "first-second" with the
            // suffix. A null or empty list shows the fixed no-limit text.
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
        // Only the first address is used. VISIBLE undoes a hide left over from a recycled row.
        if (!addresses.isNullOrEmpty()) {
            itemBinding?.tvDetailedAddress?.text = addresses[0].detailedAddress
            itemBinding?.tvAddress?.text = addresses[0].address
            itemBinding?.llAddress?.visibility = View.VISIBLE
        } else {
            itemBinding?.llAddress?.visibility = View.GONE
        }

        // The amount is shown as-is after the currency sign, with no number conversion.
        itemBinding?.tvPrice?.text = "￥" + order.orderAmount
        itemBinding?.tvTakeOrdersWorkersNum?.text = order.takeOrdersWorkersNum
        itemBinding?.tvWorkersNum?.text = order.workersNum

        // The position captured at this bind is what the listener receives.
        holder.itemView.setOnClickListener {
            itemClickListener.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    /**
     * Appends to the current rows instead of replacing them.
     */
    fun addOrders(orders: ArrayList<OddJobOrderBean.Record>) {
        this.orders.addAll(orders)
        notifyDataSetChanged()
    }

    fun setOrders(orders: ArrayList<OddJobOrderBean.Record>) {
        this.orders.clear()
        this.orders.addAll(orders)
        notifyDataSetChanged()
    }

    fun setItemClickListener(itemClickListener: (Int) -> Unit) {
        this.itemClickListener = itemClickListener
    }
}
