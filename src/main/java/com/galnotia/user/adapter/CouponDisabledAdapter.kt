/*
 * Shows coupons as rows. Each row splits the amount into whole and fractional parts, adds a spend
 * threshold for full-reduction coupons, and shows the title, description and end date. A debounced
 * tap on the expand area shows or hides a detail section. The expanded state is read from the
 * detail view's own visibility, not kept in the adapter. Both appendData and replaceData redraw
 * the entire list. No click is reported back to the caller.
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
import com.galnotia.user.bean.CouponListBean
import com.galnotia.user.databinding.ItemDisabledCouponBinding
import com.galnotia.user.utils.NumberUtils.Companion.toIntIfWhole
import com.galnotia.user.utils.setDebounceClickListener

class CouponDisabledAdapter(private val context: Context, private val status: String) : RecyclerView.Adapter<CouponDisabledAdapter.ViewHolder>() {

    private val items = ArrayList<CouponListBean.Record>()

    /** 切换折叠状态 */
    private fun toggleDetail(binding: ItemDisabledCouponBinding?, v: View) {
        // The current state is taken from the view, so toggling flips whatever visibility the row
        // already has.
        if (binding?.llDetail?.visibility == View.VISIBLE) {
            binding?.llDetail?.visibility = View.GONE
            binding?.ivArrow?.setImageResource(R.drawable.down)
        } else {
            binding?.llDetail?.visibility = View.VISIBLE
            binding?.ivArrow?.setImageResource(R.drawable.up)
        }
    }

    //=========================== 对外公布方法 ===========================
    @SuppressLint("NotifyDataSetChanged")
    fun appendData(list: java.util.ArrayList<CouponListBean.Record>) {
        // Rows are appended, but every row is redrawn rather than only the new range.
        items.addAll(list)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(list: ArrayList<CouponListBean.Record>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
    //===============================================================

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = DataBindingUtil.getBinding<ItemDisabledCouponBinding>(holder.itemView)


        // 是否显示售价
        var hidePrice: Boolean = item.amount.isNullOrEmpty()

        // When the amount is null or empty, the amount views are left as they were for this bind.
        if (!hidePrice) {
            // For example, "12.50" shows "12" as the amount and ".50元" as its unit.
            val amountParts = item.amount.split(".")

            // Any other split, such as "12" or a string with two dots, shows the full text
            // followed by "元".
            if (amountParts.size == 2) {
                binding?.tvAmount?.text = amountParts[0]
                binding?.tvAmountUnit?.text = "." + amountParts[1] + "元"
            } else {
                binding?.tvAmount?.text = item.amount
                binding?.tvAmountUnit?.text = "元"
            }
        }

        // 满减券显示使用门槛
        when (item.type) {
            "DISCOUNT" -> {
                // DISCOUNT clears the threshold; types other than the two listed leave the
                // previous text in place.
                binding?.tvThreshold?.text = ""
            }
            "FULL_REDUCTION" -> {
                // The threshold is parsed as a Double and passed through toIntIfWhole; non-numeric
                // text throws NumberFormatException.
                binding?.tvThreshold?.text = "满" + item.threshold.toDouble().toIntIfWhole() + "可用"
            }
            else -> {
            }
        }
        binding?.tvTitle?.text = item.title
        binding?.tvUseCondition?.text = item.description

        binding?.tvValidDate?.text = item.endDate + "可用"

        // Set again on each bind so that the toggle acts on this row's current binding.
        binding?.llExpand?.setDebounceClickListener({ toggleDetail(binding, it) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Binding inflation attaches the binding to the root so onBindViewHolder can fetch it with
        // getBinding.
        val binding: ItemDisabledCouponBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_disabled_coupon, parent, false)
        return ViewHolder(binding.root)
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
