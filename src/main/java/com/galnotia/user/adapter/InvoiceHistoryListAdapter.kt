/*
 * Shows invoice records in a RecyclerView, each row built from the record and its nested worker
 * order. setData replaces the list and appendData extends it, and both redraw every row.
 * onBindViewHolder turns the record's invoiceStatus into a label, a color and one visible action
 * view. It routes taps on those views and on the row to two callbacks, and both callbacks must be
 * set before the first tap.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.bean.InvoiceHistoryBean
import com.galnotia.user.databinding.ItemInvoiceHistoryBinding
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.WorkTypeUtils
import com.galnotia.user.utils.setDebounceClickListener

class InvoiceHistoryListAdapter(private var context: Context) :
    RecyclerView.Adapter<InvoiceHistoryListAdapter.ViewHolder>() {

    private val datas = ArrayList<InvoiceHistoryBean.Record>()
    /**
     * Receives the action type and the row position: 0 for statusOne, 1 for statusTwo, 2 for
     * statusThree. Because the field is lateinit, a tap before setOnButtonClickListener throws.
     */
    private lateinit var buttonClickListener: (type: Int, position: Int) -> Unit
    private lateinit var clickItemListener: (position: Int) -> Unit
    /**
     * Read once when the adapter is constructed, then passed to every WorkTypeUtils lookup that
     * turns the order's type codes into display names.
     */
    private val workTypes = PreferenceStore.obtain(context).getWorkTypeList("workTypeCache")

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    fun appendData(list: ArrayList<InvoiceHistoryBean.Record>) {
        datas.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = datas[position]
        val order = data.workerOrderResponse
        // getBinding finds the binding that DataBindingUtil.inflate attached in
        // onCreateViewHolder. If a view has no binding, the null-safe call skips the whole update.
        DataBindingUtil.getBinding<ItemInvoiceHistoryBinding>(holder.itemView)?.apply {
            orderName.setText(
              "${
                  WorkTypeUtils.getTypeName(
                    order.orderType,
                    workTypes
                  )
              }订单"
            )
            orderTime.text = data.createTime
            var orderContent = "" + WorkTypeUtils.getSubTypeName(
                order.orderType,
                order.employmentType,
                workTypes
            )
            // Each branch sets all three action views because a recycled row keeps the visibility
            // of the row it last showed. An unknown status hides all three and blanks the label.
            when (data.invoiceStatus) {
                "PENDING" -> {
                    status.text = "开票中"
                    status.setTextColor(context.resources.getColor(R.color.color_1678ff))
                    statusOne.visibility = View.VISIBLE
                    statusTwo.visibility = View.GONE
                    statusThree.visibility = View.GONE
                }
                // 已开票
                "ISSUED" -> {
                    status.text = "已开票"
                    status.setTextColor(context.resources.getColor(R.color.color_0ab514))
                    statusOne.visibility = View.GONE
                    statusTwo.visibility = View.VISIBLE
                    statusThree.visibility = View.GONE
                }

                // 开票失败
                "FAIL" -> {
                    status.text = "开票失败"
                    status.setTextColor(context.resources.getColor(R.color.color_f93449))
                    statusOne.visibility = View.GONE
                    statusTwo.visibility = View.GONE
                    statusThree.visibility = View.VISIBLE
                }
                else -> {
                    status.text = ""
                    status.setTextColor(context.resources.getColor(R.color.color_f93449))
                    statusOne.visibility = View.GONE
                    statusTwo.visibility = View.GONE
                    statusThree.visibility = View.GONE
                }
            }
            // With a specification, the text becomes sub type name, two spaces, then spec name, so
            // sub type A with spec B reads "A  B". Without one, only the sub type name shows.
            if (!order.specification.isNullOrEmpty()) {
                orderContent += "  " +
                        WorkTypeUtils.getSpecName(
                            order.orderType,
                            order.employmentType,
                            order.specification,
                            workTypes
                        )
            }
            orderType.text = orderContent
            val addressList = order.address
            // Only the first address is shown. A null or empty list clears the text so a recycled
            // row does not keep an old address.
            if (!addressList.isNullOrEmpty()) {
                orderAddress.text = addressList[0].address
            } else {
                orderAddress.text = ""
            }
            payPrice.text = "${order.orderAmount}元"
            statusOne.setDebounceClickListener { buttonClickListener.invoke(0, position) }
            statusTwo.setDebounceClickListener { buttonClickListener.invoke(1, position) }
            statusThree.setDebounceClickListener { buttonClickListener.invoke(2, position) }
        }
        // Like the action views, the row hands its bind-time position to the callback. Every data
        // change goes through notifyDataSetChanged, which rebinds the rows, so the position
        // matches datas again after each change.
        holder.itemView.setDebounceClickListener { clickItemListener.invoke(position) }
    }

    override fun getItemCount() = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = DataBindingUtil.inflate<ItemInvoiceHistoryBinding>(
            LayoutInflater.from(context),
            R.layout.item_invoice_history,
            parent,
            false
        ).root
        return ViewHolder(view)
    }

    fun setData(list: ArrayList<InvoiceHistoryBean.Record>) {
        datas.clear()
        datas.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnButtonClickListener(listener: (type: Int, position: Int) -> Unit) {
        buttonClickListener = listener
    }

    fun setOnItemClickListener(listener: (position: Int) -> Unit) {
        clickItemListener = listener
    }

}
