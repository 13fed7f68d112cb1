/*
 * Shows a list of load and unload service orders in a RecyclerView, one card per record, and
 * passes taps back to the screen through two callbacks. The owner fills the list with setOrders or
 * addOrders and must register both listeners before any click. Each bind reads one record, then
 * sets the status label and the visibility of the cancel, pay, invoice and evaluate buttons from
 * orderStatus, and for completed orders also from fragmentType. Order type, sub type and spec
 * names come from WorkTypeUtils, using the work type list read once from PreferenceStore.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.bean.LoadUnLoadOrderBean
import com.galnotia.user.bean.WorkTypeCacheBean
import com.galnotia.user.databinding.ItemLoadUnloadOrderBinding
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.WorkTypeUtils
import com.galnotia.user.utils.setDebounceClickListener

/**
 * fragmentType picks how a SERVICE_COMPLETED order is shown: 0 decides from the record's own
 * flags, while 3, 4 and 5 force the pay, evaluate and completed layouts.
 */
class LoadUnLoadOrderListAdapter(
    private val context: Context,
    private val fragmentType: Int
) :
    RecyclerView.Adapter<LoadUnLoadOrderListAdapter.ViewHolder>() {

    /**
     * Only this class can replace the reference, but callers can still read it, for example to
     * fetch the record at a clicked position.
     */
    var orders: ArrayList<LoadUnLoadOrderBean.Record> = ArrayList()
        private set
    /**
     * Loaded once, when the adapter is built, from the "workTypeCache" entry, so later changes to
     * that entry do not reach an existing adapter.
     */
    private val workTypes: ArrayList<WorkTypeCacheBean> =
        PreferenceStore.obtain(context).getWorkTypeList("workTypeCache")
    /**
     * Both are lateinit, so setOnItemClickListener and setOnOrderOperateListener must run before
     * the first tap that calls them.
     */
    private lateinit var itemClickListener: (position: Int) -> Unit
    private lateinit var orderOperateListener: (position: Int, operateCode: String) -> Unit

    /**
     * Appends to the current list, for example the next page of results, and then redraws every
     * row.
     */
    fun addOrders(list: ArrayList<LoadUnLoadOrderBean.Record>) {
        orders.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = orders[position]
        // Returns the binding that DataBindingUtil.inflate attached to this view in
        // onCreateViewHolder; every later use goes through ?. so a null binding skips the view
        // updates.
        val binding = DataBindingUtil.getBinding<ItemLoadUnloadOrderBinding>(holder.itemView)


        // 订单状态
        when (record.orderStatus) {
            "CREATED" -> {
                //待接单
                binding?.statusView?.text = "待接单"
                //可取消
                binding?.cancelView?.visibility = View.VISIBLE
                //不可支付
                binding?.payView?.visibility = View.GONE
                //不可开发票
                binding?.invoiceView?.visibility = View.GONE
                //不可评价
                binding?.evaluateView?.visibility = View.GONE
            }
            "ORDER_ACCEPTED" -> {
                //已接单
                binding?.statusView?.text = "已接单"
                //不可取消
                binding?.cancelView?.visibility = View.GONE
                //不可支付
                binding?.payView?.visibility = View.GONE
                //不可开发票
                binding?.invoiceView?.visibility = View.GONE
                //不可评价
                binding?.evaluateView?.visibility = View.GONE
            }
            "DEPARTED" -> {
                //已出发
                binding?.statusView?.text = "已出发"
                //不可取消
                binding?.cancelView?.visibility = View.GONE
                //不可支付
                binding?.payView?.visibility = View.GONE
                //不可开发票
                binding?.invoiceView?.visibility = View.GONE
                //不可评价
                binding?.evaluateView?.visibility = View.GONE
            }
            "SERVICE_STARTED" -> {
                //开始服务
                binding?.statusView?.text = "开始服务"
                //不可取消
                binding?.cancelView?.visibility = View.GONE
                //不可支付
                binding?.payView?.visibility = View.GONE
                //不可开发票
                binding?.invoiceView?.visibility = View.GONE
                //不可评价
                binding?.evaluateView?.visibility = View.GONE
            }

            "SERVICE_COMPLETED" -> {
                //服务完成
                //不可取消
                binding?.cancelView?.visibility = View.GONE

                // Only the completed state looks at fragmentType; any other value changes just the
                // cancel button set above. Example: fragmentType 0 with paymentFlag true,
                // invoicingFlag false and evaluateFlag true gives the completed label, pay hidden,
                // invoice shown and evaluate hidden; with paymentFlag false it gives the
                // pay-balance label and only the pay button.
                when (fragmentType) {
                    0 -> {
                        //是否支付了尾款
                        if (record.paymentFlag) {
                            //已完成
                            binding?.statusView?.text = "已完成"
                            //不可支付
                            binding?.payView?.visibility = View.GONE
                            //是否开过发票
                            if (record.invoicingFlag) {
                                //不可开发票
                                binding?.invoiceView?.visibility = View.GONE
                            } else {
                                //可开发票
                                binding?.invoiceView?.visibility = View.VISIBLE
                            }
                            //是否进行了评价
                            if (record.evaluateFlag) {
                                //不可评价
                                binding?.evaluateView?.visibility = View.GONE
                            } else {
                                //可评价
                                binding?.evaluateView?.visibility = View.VISIBLE
                            }
                        }
                        //没支付尾款
                        else {
                            //服务完成，支付尾款
                            binding?.statusView?.text = "服务完成，支付尾款"
                            //可支付
                            binding?.payView?.visibility = View.VISIBLE
                            //不可开发票
                            binding?.invoiceView?.visibility = View.GONE
                            //不可评价
                            binding?.evaluateView?.visibility = View.GONE
                        }
                    }

                    //待支付
                    3 -> {
                        //服务完成，支付尾款
                        binding?.statusView?.text = "服务完成，支付尾款"
                        //可支付
                        binding?.payView?.visibility = View.VISIBLE
                        //不可开发票
                        binding?.invoiceView?.visibility = View.GONE
                        //不可评价
                        binding?.evaluateView?.visibility = View.GONE
                    }

                    //待评价
                    4 -> {
                        //服务完成，待评价
                        binding?.statusView?.text = "服务完成，待评价"
                        //不可支付
                        binding?.payView?.visibility = View.GONE
                        //不可开发票
                        binding?.invoiceView?.visibility = View.GONE
                        //可评价
                        binding?.evaluateView?.visibility = View.VISIBLE
                    }

                    //已完成
                    5 -> {
                        // Like the paid branch of case 0, the invoice and evaluate buttons appear
                        // only while their flags are false.
                        binding?.statusView?.text = "已完成"
                        //不可支付
                        binding?.payView?.visibility = View.GONE
                        //是否开过发票
                        if (record.invoicingFlag) {
                            //不可开发票
                            binding?.invoiceView?.visibility = View.GONE
                        } else {
                            //可开发票
                            binding?.invoiceView?.visibility = View.VISIBLE
                        }
                        //是否进行了评价
                        if (record.evaluateFlag) {
                            //不可评价
                            binding?.evaluateView?.visibility = View.GONE
                        } else {
                            //可评价
                            binding?.evaluateView?.visibility = View.VISIBLE
                        }
                    }
                }

            }

            "CANCELLED" -> {
                //已取消
                binding?.statusView?.text = "已取消"
                //不可取消
                binding?.cancelView?.visibility = View.GONE
                //不可支付
                binding?.payView?.visibility = View.GONE
                //不可开发票
                binding?.invoiceView?.visibility = View.GONE
                //不可评价
                binding?.evaluateView?.visibility = View.GONE
            }

        }

        //订单类型
        binding?.orderTypeView?.text = WorkTypeUtils.getTypeName(record.orderType,workTypes) + "订单"

        //创建时间
        binding?.createTimeView?.text = record.createTime

        //类型名 和 工作名称
        var spec = ""
        // The spec text starts as the sub type name found from orderType and employmentType.
        spec += WorkTypeUtils.getSubTypeName(record.orderType, record.employmentType,workTypes)
        // A null or empty specification adds nothing, so the text is just the sub type name;
        // otherwise two spaces and the spec name are appended, e.g. "A  B".
        record.specification?.let {
            if (it.isNotEmpty()) {
                spec += ("  " + (WorkTypeUtils.getSpecName(record.orderType, record.employmentType, it,workTypes)))
            }
        }
        binding?.specView?.text = spec

        //地址
        val address = record.address
        // Only the first entry of the address list is shown; a null or empty list hides the whole
        // address block.
        if (!address.isNullOrEmpty()) {
            binding?.detailedAddressView?.text = address[0].detailedAddress
            binding?.addressView?.text = address[0].address
            binding?.addressLayout?.visibility = View.VISIBLE
        } else {
            binding?.addressLayout?.visibility = View.GONE
        }


        //价格
        binding?.priceView?.text = "￥${record.orderAmount}"

        //支付
        binding?.payView?.setDebounceClickListener {
            // The three buttons report to the same listener with the row position and a fixed
            // code: "ORDER_PAY", "INVOICE" or "ORDER_EVALUATE".
            orderOperateListener(position, "ORDER_PAY")
        }

        //开发票
        binding?.invoiceView?.setDebounceClickListener {
            orderOperateListener(position, "INVOICE")
        }

        //评价
        binding?.evaluateView?.setDebounceClickListener {
            orderOperateListener(position, "ORDER_EVALUATE")
        }


        //item 视图
        holder.itemView.setOnClickListener {
            // let only passes the lambda to the block, which calls it with the position this row
            // was bound at.
            itemClickListener.let {
                it(position)
            }
        }
    }

    /**
     * The row count is the size of orders, so it follows setOrders and addOrders.
     */
    override fun getItemCount(): Int {
        return orders.size
    }

    /**
     * Inflating through DataBindingUtil links the binding to the root view, which onBindViewHolder
     * later looks up with getBinding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemLoadUnloadOrderBinding>(
            LayoutInflater.from(context),
            R.layout.item_load_unload_order,
            parent, false
        )
        return ViewHolder(binding.root)
    }

    /**
     * Unlike addOrders, this clears first, so the given list fully replaces the current rows. The
     * records are copied into the adapter's own list, which keeps its identity.
     */
    fun setOrders(list: ArrayList<LoadUnLoadOrderBean.Record>) {
        orders.clear()
        orders.addAll(list)
        notifyDataSetChanged()
    }


    fun setOnItemClickListener(listener: (position: Int) -> Unit) {
        this.itemClickListener = listener
    }

    fun setOnOrderOperateListener(listener: (position: Int, operateCode: String) -> Unit) {
        this.orderOperateListener = listener
    }


    /**
     * Holds only the root view; the binding is found again from it on each bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
