/*
 * Shows coupon records as expandable rows whose amount text depends on the coupon type. Rows are
 * inflated through DataBindingUtil in onCreateViewHolder, so onBindViewHolder can fetch the same
 * binding back from the item view and fill it in. The amount is split at the decimal point: the
 * whole part goes to one view, and the fraction plus the unit goes to another. "折" is used for
 * discounts and "元" for full reductions. Tapping a row's container shows or hides its detail
 * section. Data comes in through setCoupons, which replaces the list, or appendCoupons, which adds
 * to it; both redraw every row.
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
import com.galnotia.user.databinding.ItemUseableCouponBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.utils.NumberUtils.Companion.toIntIfWhole

class CouponUsableAdapter(
    private val context: Context,
) : RecyclerView.Adapter<CouponUsableAdapter.ViewHolder>() {

    /**
     * The adapter's own list, so the caller's list is only copied from and never held.
     */
    private var coupons: ArrayList<CouponListBean.Record> = ArrayList<CouponListBean.Record>();

    inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: CouponListBean.Record = coupons[position];
        // This returns the binding that onCreateViewHolder attached. If it is null, every ?. call
        // below is skipped and the row stays as inflated.
        val binding: ItemUseableCouponBinding? =
            DataBindingUtil.getBinding(holder.itemView);

        val money: String = item.amount;

        if (item.type == "DISCOUNT") {
            // The amount is parsed as a Double, so a non-numeric string throws
            // NumberFormatException here. The text of the toIntIfWhole result is then split on
            // ".".
            val discount: Number = money.toDouble().toIntIfWhole();

            val moneyList: List<String> = discount.toString().split(".");
            // Only exactly two parts count as a fraction. Any other split count puts the whole
            // text into amountText.
            if (moneyList.size == 2) {
                // 处理小数
                binding?.amountText?.setText(moneyList[0]);
                binding?.unitText?.setText("." + moneyList[1] + "折");
            } else {
                // 处理整数
                binding?.amountText?.setText(discount.toString());
                binding?.unitText?.setText("折");
            }

            // The threshold is also parsed as a Double, so a non-numeric value throws here as
            // well.
            binding?.conditionText?.setText(
                "满"
                        + item.threshold.toDouble().toIntIfWhole()
                        + "可用"
            );
        } else if (item.type == "FULL_REDUCTION") {
            // If the amount is empty, the amount and unit views are left untouched.
            if (money.isNotEmpty()) {
                // For example, "12.50" splits into "12" and "50", which shows "12" and ".50元".
                // "20" gives one part, which shows "20" and "元".
                val moneyList: List<String> = money.split(".");
                if (moneyList.size == 2) {
                    // 处理小数
                    binding?.amountText?.setText(moneyList[0]);
                    binding?.unitText?.setText("." + moneyList[1] + "元");
                } else {
                    // 处理整数
                    binding?.amountText?.setText(money);
                    binding?.unitText?.setText("元");
                }
            }

            binding?.conditionText?.setText(
                "满"
                        + item.threshold.toDouble().toIntIfWhole()
                        + "可用"
            );
        }

        // These three texts are set for every type, including types other than DISCOUNT and
        // FULL_REDUCTION, which get no amount or condition text.
        binding?.titleText?.setText(item.title);
        binding?.descText?.setText(item.description);
        binding?.validityText?.setText(item.endDate + "可用");

        binding?.containerLayout?.let {
            // The listener captures this row's binding, so a tap toggles only the detail section
            // of the row that was tapped.
            it.setDebounceClickListener({ view ->
                toggleDetails(binding, view);
            });
        };

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val binding: ItemUseableCouponBinding = DataBindingUtil.inflate<ItemUseableCouponBinding>(
            LayoutInflater.from(context),
            R.layout.item_useable_coupon,
            parent,
            false
        );

        return ViewHolder(binding.getRoot());
    }

    /**
     * 展示优惠券描述
     */
    private fun toggleDetails(binding: ItemUseableCouponBinding?, v: View) {
        // Any state other than VISIBLE counts as collapsed, so GONE, INVISIBLE or a null binding
        // all lead to the expand branch.
        val detailLayoutVisibility = binding?.detailLayout?.visibility;
        if (detailLayoutVisibility == View.VISIBLE) {
            // 如果是展开状态，则收起
            binding?.detailLayout?.setVisibility(View.GONE);
            binding?.arrowImage?.setImageResource(R.drawable.ic_arrow_down_black);
        } else {
            // 如果是收起状态，则展开
            binding?.detailLayout?.setVisibility(View.VISIBLE);
            binding?.arrowImage?.setImageResource(R.drawable.ic_arrow_up_black);
        }
    }

    override fun getItemCount(): Int {
        return coupons.size;
    }

    fun setCoupons(coupons: ArrayList<CouponListBean.Record>) {
        this.coupons.clear();
        this.coupons.addAll(coupons);
        // notifyDataSetChanged rebinds every visible row, not just the ones that changed.
        notifyDataSetChanged();
    }

    fun appendCoupons(coupons: ArrayList<CouponListBean.Record>) {
        this.coupons.addAll(coupons);
        // New records go after the existing ones. The whole list is still redrawn rather than only
        // the inserted range.
        notifyDataSetChanged();
    }
}
