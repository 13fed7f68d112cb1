/*
 * Lists load and unload order records, each row showing type, time, content, address and amount
 * read straight from the record. setData replaces the list and appendData extends it, and both
 * redraw all rows. Each row has one action, the apply-invoice button, which passes its row
 * position to the listener from setOnApplyInvoiceListener. That listener must be set before the
 * first tap.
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
import com.galnotia.user.databinding.ItemLoadUnloadOrderInvoiceBinding
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.WorkTypeUtils
import com.galnotia.user.utils.setDebounceClickListener

class LoadUnLoadInvoiceListAdapter(private var context: Context) :
    RecyclerView.Adapter<LoadUnLoadInvoiceListAdapter.ViewHolder>() {

    private val datas = ArrayList<LoadUnLoadOrderBean.Record>()
    private lateinit var applyInvoiceListener: (position: Int) -> Unit
    /**
     * Read once at construction and used by every WorkTypeUtils call to turn the record's type
     * codes into names.
     */
    private val workTypes = PreferenceStore.obtain(context).getWorkTypeList("workTypeCache")


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    fun appendData(list: ArrayList<LoadUnLoadOrderBean.Record>) {
        datas.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = datas[position]
        DataBindingUtil.getBinding<ItemLoadUnloadOrderInvoiceBinding>(holder.itemView)?.apply {
            orderName.text = "${
                WorkTypeUtils.getTypeName(
                    data.orderType,
                    workTypes
                )
            }"
            orderTime.text = data.createTime
            var orderContent = "" + WorkTypeUtils.getSubTypeName(
                data.orderType,
                data.employmentType,
                workTypes
            )
            // The spec name is appended after two spaces only when specification is non-empty.
            // Otherwise the text is the sub type name alone.
            if (!data.specification.isNullOrEmpty()) {
                orderContent += "  " +
                        WorkTypeUtils.getSpecName(
                            data.orderType,
                            data.employmentType,
                            data.specification,
                            workTypes
                        )
            }
            orderType.text = orderContent
            val addressList = data.address
            // The first address fills both lines, with detailedAddress in orderAddress and address
            // in detailAddress. Without an address the whole detail block is hidden.
            if (!addressList.isNullOrEmpty()) {
                orderAddress.text = addressList[0].detailedAddress
                detailAddress.text = addressList[0].address
                llDetail.visibility = View.VISIBLE
            }else{
                llDetail.visibility = View.GONE
            }
            payPrice.text = "${data.orderAmount}元"
            // The position passed is the bind-time index into datas. setData and appendData rebind
            // all rows, so the index matches the list after each change.
            btnApplyInvoice.setDebounceClickListener { applyInvoiceListener.invoke(position) }
        }
    }

    override fun getItemCount() = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = DataBindingUtil.inflate<ItemLoadUnloadOrderInvoiceBinding>(
            LayoutInflater.from(context),
            R.layout.item_load_unload_order_invoice,
            parent,
            false
        ).root
        return ViewHolder(view)
    }

    fun setData(list: ArrayList<LoadUnLoadOrderBean.Record>) {
        datas.clear()
        datas.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnApplyInvoiceListener(listener: (position: Int) -> Unit) {
        applyInvoiceListener = listener
    }

}
