/*
 * Lists coupons that can still be claimed, with a title, description, creation time and claim
 * button on each row. replaceCoupons swaps in a whole new list and redraws every row. A button tap
 * passes the row's current position to the callback set by setCouponListener.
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
import com.galnotia.user.bean.NotGetCouponBean
import com.galnotia.user.databinding.ItemNotGetCouponBinding
import com.galnotia.user.utils.setDebounceClickListener

class NotGetCouponAdapter(private val context: Context) : RecyclerView.Adapter<NotGetCouponAdapter.ViewHolder>() {

    /**
     * This list is public, so the position passed to the claim callback can be used to look up the
     * coupon here.
     */
    val coupons = ArrayList<NotGetCouponBean>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotGetCouponAdapter.ViewHolder = ViewHolder(DataBindingUtil.inflate<ItemNotGetCouponBinding>(LayoutInflater.from(context), R.layout.item_not_get_coupon, parent, false).root)

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: NotGetCouponAdapter.ViewHolder, position: Int) {
        val bean = coupons[position]
        val binding = DataBindingUtil.getBinding<ItemNotGetCouponBinding>(holder.itemView)
        binding?.titleText?.text = bean.title
        binding?.descriptionText?.text = bean.description
        binding?.createTimeText?.text = bean.createTime
        binding?.couponButton?.apply {
            // The position is read at tap time, not bind time, so it follows moves made since
            // binding. It is NO_POSITION (-1) if the row is no longer in the adapter.
            setDebounceClickListener { getCouponListener.invoke(holder.adapterPosition) }
        }
    }

    private lateinit var getCouponListener: (Int) -> Unit

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun replaceCoupons(list: ArrayList<NotGetCouponBean>) {
        coupons.clear()
        coupons.addAll(list)
        notifyDataSetChanged()
    }

    fun setCouponListener(block: (Int) -> Unit) {
        getCouponListener = block
    }

    override fun getItemCount(): Int = coupons.size
}
