/*
 * Shows a list of finished order reviews, one row per WorkOrderEvaluateBean in evaluateList.
 * setData replaces the whole list and redraws it. onBindViewHolder fills each row with the phone,
 * date and comment, a star strip sized by the highest option rating, and a three-column grid of
 * option texts. Every bind builds new layout managers and nested adapters for both inner
 * RecyclerViews, so a recycled row does not keep its old star count or options.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.bean.WorkOrderEvaluateBean
import com.galnotia.user.databinding.ItemOrderEvaluateBinding

/**
 * 订单评价列表
 */
class OrderEvaluateAdapter(private val context: Context) :
    RecyclerView.Adapter<OrderEvaluateAdapter.ViewHolder>() {
    private var evaluateList = ArrayList<WorkOrderEvaluateBean>()

    /**
     * Copies the incoming items into the adapter's own list, so later changes to dataList show up
     * only after setData is called again. An empty list clears every row.
     */
    fun setData(dataList: List<WorkOrderEvaluateBean>) {
        evaluateList.clear()
        evaluateList.addAll(dataList)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return evaluateList.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemOrderEvaluateBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_order_evaluate,
            parent,
            false
        )
        return ViewHolder(binding.root)
    }


    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view)


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val workOrderEvaluate = evaluateList[position]
        val binding: ItemOrderEvaluateBinding? =
            DataBindingUtil.getBinding(holder.itemView)
        binding?.tvPhone?.text = workOrderEvaluate.mobilePhone
        binding?.tvDate?.text = workOrderEvaluate.reviewDate
        val ratingOptions = workOrderEvaluate.evaluateRatingOptionList
        /**
         * The row's score is the largest ratingValue among its options, each converted with toInt.
         * For options rated 3 and 5, max ends at 5; an empty option list leaves it at 0.
         */
        var max = 0
        ratingOptions.forEach {
            if (it.ratingValue.toInt() > max) {
                max = it.ratingValue.toInt()
            }
        }
        binding?.rvStar?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = HomeOrderEvaluateXingAdapter(context, max)
        binding?.rvStar?.adapter = adapter
        /**
         * Maps a score of 1 to 5 onto a label, so 5 gives 非常满意. Any other value, including 0, sets
         * no text.
         */
        when (max) {
            1 -> {
                binding?.tvRating?.text = "很不满意"
            }
            2 -> {
                binding?.tvRating?.text = "不满意"
            }
            3 -> {
                binding?.tvRating?.text = "一般"
            }
            4 -> {
                binding?.tvRating?.text = "满意"
            }
            5 -> {
                binding?.tvRating?.text = "非常满意"
            }
        }
        val itemDecoration =
            DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL)
        val divider =
            ContextCompat.getDrawable(context, R.drawable.item_divider)
        itemDecoration.setDrawable(divider!!)
        // 复用的 item 只添加一次分割线
        if (binding?.rvOption?.itemDecorationCount == 0) {
            // The == 0 comparison can only be true when binding and rvOption are non-null, so the
            // safe calls can be dropped here.
            binding.rvOption.addItemDecoration(itemDecoration)
        }
        binding?.rvOption?.layoutManager = GridLayoutManager(context, 3)
        val optionTexts = ArrayList<String>()
        /**
         * Option texts keep the order of evaluateRatingOptionList and are laid out three per row
         * by the grid above.
         */
        ratingOptions.forEach { optionTexts.add(it.content) }
        val evaluateAdapter = HomeEvaluateTextAdapter(context, optionTexts)
        binding?.rvOption?.adapter = evaluateAdapter
        val text = workOrderEvaluate.ratingComment
        /**
         * A null or empty comment hides the view so it takes no space. Otherwise the view is made
         * visible again, which a recycled row needs if it was hidden before.
         */
        if (text.isNullOrEmpty()) {
            binding?.tvComment?.visibility = View.GONE
        } else {
            binding?.tvComment?.visibility = View.VISIBLE
            binding?.tvComment?.text = text
        }

    }

}
