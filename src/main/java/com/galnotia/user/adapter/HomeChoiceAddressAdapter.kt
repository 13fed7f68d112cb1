/*
 * Renders an editable list of up to five order addresses, where a null entry is a placeholder row
 * that prompts the user to pick an address. Row 0 carries the add control and every later row
 * carries a delete control. Add appends a null slot, delete removes that row, and both then rebind
 * every row with notifyDataSetChanged. Tapping a row body passes its position to the listener from
 * setChoiceAddressListener. Callers share the public addresses list as the data source.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.bean.OrderAddress
import com.galnotia.user.databinding.ItemHomeAddAddressBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.ToastHelper

class HomeChoiceAddressAdapter(private val context: Context) :
    RecyclerView.Adapter<HomeChoiceAddressAdapter.ViewHolder>() {
    /**
     * Null elements are rows with no address chosen yet; getItemCount reads this list directly, so
     * its size is the row count.
     */
    val addresses = arrayListOf<OrderAddress?>()
    /**
     * lateinit, so tapping a row before setChoiceAddressListener is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var choiceAddressListener: (position: Int) -> Unit

    inner class ViewHolder(root: View) : RecyclerView.ViewHolder(root)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = addresses[position]
        val itemBinding = DataBindingUtil.getBinding<ItemHomeAddAddressBinding>(holder.itemView)
        if (position == 0) { //增加地址
            // With five entries the add control on row 0 is hidden; with four it shows the add
            // icon, so the control disappears once the fifth row exists.
            if (addresses.size == 5) { //最多添加5个地址
                itemBinding?.llAddOrDelete?.visibility = View.GONE // 隐藏添加/删除按钮
            } else {
                itemBinding?.llAddOrDelete?.visibility = View.VISIBLE
                itemBinding?.ivAddOrDelete?.setImageResource(R.drawable.ic_order_add_address)
            }
        } else { //删除地址
            itemBinding?.llAddOrDelete?.visibility = View.VISIBLE
            itemBinding?.ivAddOrDelete?.setImageResource(R.drawable.ic_order_delete_address)
            itemBinding?.tvAddOrDelete?.text = "删除"
        }

        //地址
        itemData?.let { // 当地址不为空时
            itemBinding?.tvBuildName?.text = itemData.buildName
            itemBinding?.tvContact?.text = "${itemData.contactName}  ${itemData.phone}"
            itemBinding?.tvContact?.visibility = View.VISIBLE
        } ?: run {
            // A null entry shows this pick-an-address prompt and hides the contact line.
            itemBinding?.tvBuildName?.text = "选择用人地址"
            itemBinding?.tvContact?.visibility = View.GONE
        }

        //添加或删除地址
        itemBinding?.llAddOrDelete?.setDebounceClickListener(listener = { view ->
            if (position == 0) {
                // The five-entry cap is checked again at tap time, and a toast is shown instead of
                // appending.
                if (addresses.size == 5) {
                    ToastHelper.show(context, "最多添加5个地址")
                } else {
                    addresses.add(null)
                    notifyDataSetChanged()
                }
            } else {
                // The position was captured at bind time; removal shifts later entries down, and
                // the full refresh rebinds all rows so each listener captures its new index.
                addresses.removeAt(position)
                notifyDataSetChanged()
            }
        })

        // 选中地址
        holder.itemView?.setDebounceClickListener(listener = { view ->
            choiceAddressListener.invoke(position)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemHomeAddAddressBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_home_add_address, parent, false)
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    fun setChoiceAddressListener(listener: (position: Int) -> Unit) {
        choiceAddressListener = listener
    }

    /**
     * Replaces all entries with non-null addresses, so no placeholder rows remain until add is
     * tapped.
     */
    fun setAddresses(dataList: ArrayList<OrderAddress>) {
        addresses.clear()
        addresses.addAll(dataList)
        notifyDataSetChanged()
    }
}
