/*
 * Shows odd-job child orders in a RecyclerView, with one data-bound item layout per order. The
 * host passes a fragmentType when it builds the adapter, supplies rows through setDatas, and
 * registers two callbacks: one for taps on a whole row and one for the pay, invoice and evaluate
 * buttons. For each order, onBindViewHolder picks a status label and the visible action buttons
 * from the order status. For completed orders it also uses fragmentType and the payment, invoicing
 * and evaluate flags. It then fills in the creation time, work type, gender and age from the JSON
 * order details, the address and the amount. Both listeners are lateinit, so they must be set
 * before any row or button is clicked.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.bean.OddJobChildOrderBean
import com.galnotia.user.bean.OrderContent
import com.galnotia.user.bean.WorkTypeCacheBean
import com.galnotia.user.databinding.ItemOddJobChildOrderBinding
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.WorkTypeUtils
import com.galnotia.user.utils.setDebounceClickListener
import com.google.gson.Gson
import java.text.SimpleDateFormat

class OddJobChildOrderListAdapter(private val context: Context, private val fragmentType: Int) : RecyclerView.Adapter<OddJobChildOrderListAdapter.ViewHolder>() {

    /**
     * getDatas hands out this same instance, so changes made through it reach the RecyclerView
     * only after a notify call.
     */
    private var datas = ArrayList<OddJobChildOrderBean>()

    /**
     * Read once at construction from the preference cache under the key workTypeCache.
     */
    private var workTypes: ArrayList<WorkTypeCacheBean>? = PreferenceStore.obtain(context).getWorkTypeList("workTypeCache")
    /**
     * Receives the adapter position of a tapped row; a tap before setItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: (position: Int) -> Unit

    /**
     * Receives the position plus one of ORDER_PAY, INVOICE or ORDER_EVALUATE, sent by the three
     * buttons wired in onBindViewHolder.
     */
    private lateinit var orderOperateListener: (position: Int, actionType: String) -> Unit

    fun getDatas(): ArrayList<OddJobChildOrderBean> {
        return datas
    }

    /**
     * Copies the incoming elements into the owned list and redraws every row with
     * notifyDataSetChanged, with no per-item diffing.
     */
    fun setDatas(datas: ArrayList<OddJobChildOrderBean>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    fun setItemClickListener(callback: (position: Int) -> Unit) {
        itemClickListener = callback
    }

    fun setOrderOperateListener(callback: (position: Int, actionType: String) -> Unit) {
        orderOperateListener = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated through DataBindingUtil so that onBindViewHolder can recover the binding from
        // the root view with getBinding; the holder keeps only the root view.
        val dataBinding = DataBindingUtil.inflate<ItemOddJobChildOrderBinding>(
                LayoutInflater.from(context),
                R.layout.item_odd_job_child_order,
                parent,
                false).root
        return ViewHolder(dataBinding)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = datas[position]

        val binding = DataBindingUtil.getBinding<ItemOddJobChildOrderBinding>(holder.itemView)
        // The row number is the position shown from 1, so position 0 displays NO.1.
        binding?.tvOrderNo?.text = "NO.${position + 1}"
        // Each listed status sets the label text and button visibility; an unlisted status changes
        // neither.
        when (item.orderStatus) {
            "ORDER_ACCEPTED" -> {
                binding?.tvOrderStatus?.text = "已接单"
                binding?.tvPay?.visibility = View.GONE
                binding?.tvInvoice?.visibility = View.GONE
                binding?.tvEvaluate?.visibility = View.GONE
            }
            "CANCELLED" -> {
                binding?.tvOrderStatus?.text = "已取消"
                binding?.tvOrderStatus?.setTextColor(context.resources.getColor(R.color.color_919191))
                binding?.tvPay?.visibility = View.GONE
                binding?.tvInvoice?.visibility = View.GONE
                binding?.tvEvaluate?.visibility = View.GONE
            }
            "CREATED" -> {
                binding?.tvOrderStatus?.text = "待接单"
                binding?.tvPay?.visibility = View.GONE
                binding?.tvInvoice?.visibility = View.GONE
                binding?.tvEvaluate?.visibility = View.GONE
            }
            "DEPARTED" -> {
                binding?.tvOrderStatus?.text = "已出发"
                binding?.tvPay?.visibility = View.GONE
                binding?.tvInvoice?.visibility = View.GONE
                binding?.tvEvaluate?.visibility = View.GONE
            }
            "SERVICE_STARTED" -> {
                binding?.tvOrderStatus?.text = "开始服务"
                binding?.tvPay?.visibility = View.GONE
                binding?.tvInvoice?.visibility = View.GONE
                binding?.tvEvaluate?.visibility = View.GONE
            }
            "SERVICE_COMPLETED" -> {
                // Completed orders are shown differently depending on the hosting order list
                when (fragmentType) {
                    // Here paymentFlag decides between two layouts: a finished order offers
                    // invoice and evaluate according to their flags, while an unpaid order shows
                    // only the pay button.
                    0 -> {
                        if(item.paymentFlag){
                            binding?.tvOrderStatus?.text = "已完成"
                            binding?.tvOrderStatus?.setTextColor(context.resources.getColor(R.color.color_919191))
                            binding?.tvPay?.visibility = View.GONE
                            //根据已开票标志,判断是否是已开票
                            if (item.invoicingFlag) {
                                binding?.tvInvoice?.visibility = View.GONE
                            } else {
                                binding?.tvInvoice?.visibility = View.VISIBLE
                            }
                            //根据已评价标志,判断是否是已评价
                            if (item.evaluateFlag) {
                                binding?.tvEvaluate?.visibility = View.GONE
                            } else {
                                binding?.tvEvaluate?.visibility = View.VISIBLE
                            }
                        }else{
                            binding?.tvOrderStatus?.text = "服务完成，支付尾款"
                            binding?.tvPay?.visibility = View.VISIBLE
                            binding?.tvInvoice?.visibility = View.GONE
                            binding?.tvEvaluate?.visibility = View.GONE
                        }
                    }
                    // List type 2 shows the pay button without consulting paymentFlag.
                    2 -> {
                        binding?.tvOrderStatus?.text = "服务完成，支付尾款"
                        binding?.tvPay?.visibility = View.VISIBLE
                        binding?.tvInvoice?.visibility = View.GONE
                        binding?.tvEvaluate?.visibility = View.GONE
                    }
                    // List type 3 shows only the evaluate button and does not consult
                    // evaluateFlag.
                    3 -> {
                        binding?.tvOrderStatus?.text = "服务完成，待评价"
                        binding?.tvOrderStatus?.setTextColor(context.resources.getColor(R.color.color_919191))
                        binding?.tvPay?.visibility = View.GONE
                        binding?.tvEvaluate?.visibility = View.VISIBLE
                        binding?.tvInvoice?.visibility = View.GONE
                    }
                    // Matches the paid branch of type 0 without checking paymentFlag; for example,
                    // invoicingFlag false with evaluateFlag true shows invoice and hides evaluate.
                    4 -> {
                        binding?.tvOrderStatus?.text = "已完成"
                        binding?.tvOrderStatus?.setTextColor(context.resources.getColor(R.color.color_919191))
                        binding?.tvPay?.visibility = View.GONE
                        //根据已开票标志,判断是否是已开票
                        if (item.invoicingFlag) {
                            binding?.tvInvoice?.visibility = View.GONE
                        } else {
                            binding?.tvInvoice?.visibility = View.VISIBLE
                        }
                        //根据已评价标志,判断是否是已评价
                        if (item.evaluateFlag) {
                            binding?.tvEvaluate?.visibility = View.GONE
                        } else {
                            binding?.tvEvaluate?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }


        // Both formats use the default locale and time zone, so the text keeps its wall-clock
        // value and only loses the seconds field; parse throws ParseException if createTime does
        // not match the first pattern.
        val originalFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val targetFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        binding?.tvCreateTime?.text = targetFormat.format(originalFormat.parse(item.createTime))

        // Re-read on every bind, so the sub-type name looked up from orderType and employmentType
        // reflects the cache at the time the row is bound.
        val workTypes = PreferenceStore.obtain(context).getWorkTypeList("workTypeCache")
        binding?.tvWorkType?.text = WorkTypeUtils.getSubTypeName(item.orderType, item.employmentType, workTypes).toString()

        if (item.orderDetails != null) {
            // The content string is parsed as JSON into OrderContent on every bind.
            val orderContent = Gson().fromJson<OrderContent>(item.orderDetails.content, OrderContent::class.java)
            binding?.tvGender?.text = orderContent.gender
            // One age shows a single value; two or more show the first two as a range, so [20, 45]
            // becomes 20-45 and any further entries are ignored; a missing or empty list shows the
            // no-limit text.
            if (orderContent.ages != null && orderContent.ages.isNotEmpty()) {
                if (orderContent.ages.size == 1) {
                    binding?.tvAge?.text = "${orderContent.ages[0]}岁"
                } else {
                    binding?.tvAge?.text = "${orderContent.ages[0]}-${orderContent.ages[1]}岁"
                }
            } else {
                binding?.tvAge?.text = "年龄不限"
            }
        } else {
            binding?.tvGender?.text = ""
            binding?.tvAge?.text = ""
        }

        // Only the first address entry is displayed; a null or empty list hides the whole address
        // block.
        if (item.address != null && !item.address.isNullOrEmpty()) {
            binding?.tvDetailedAddress?.text = item.address[0].detailedAddress
            binding?.tvAddress?.text = item.address[0].address
            binding?.llAddress?.visibility = View.VISIBLE
        } else {
            binding?.llAddress?.visibility = View.GONE
        }

        // The amount is printed as its default string form after the currency sign, with no
        // rounding or grouping.
        binding?.tvOrderAmount?.text = "￥${item.orderAmount}"

        // The button listeners are reattached on each bind and capture the position as it was when
        // the row was bound.
        binding?.tvPay?.setDebounceClickListener({
            orderOperateListener.invoke(position, "ORDER_PAY")
        })

        binding?.tvInvoice?.setDebounceClickListener({
            orderOperateListener.invoke(position, "INVOICE")
        })

        binding?.tvEvaluate?.setDebounceClickListener({
            orderOperateListener.invoke(position, "ORDER_EVALUATE")
        })

        // A row tap reports the same position captured at bind time.
        holder.itemView.setOnClickListener {
            itemClickListener.invoke(position)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
