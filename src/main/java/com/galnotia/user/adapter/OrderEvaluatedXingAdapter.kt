/*
 * Shows a fixed row of five read-only stars for an existing rating, with the first filledCount
 * stars filled. It has no click handling and no state that changes after construction.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.databinding.ItemOrderEvaluateXingBinding

class OrderEvaluatedXingAdapter(private val context: Context, count: Int) :
    RecyclerView.Adapter<OrderEvaluatedXingAdapter.ViewHolder>() {
    private val filledCount = count


    override fun getItemCount(): Int {
        // The row is always five stars long, whatever count is passed in.
        return 5
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemOrderEvaluateXingBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_order_evaluate_xing,
            parent,
            false
        )
        return ViewHolder(binding.root)
    }


    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view)


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding: ItemOrderEvaluateXingBinding? =
            DataBindingUtil.getBinding(holder.itemView)
        binding?.let {
            // With count 3, positions 0 to 2 get star_1 and positions 3 and 4 get star_2. A count
            // of 5 or more fills all five stars, and 0 or less fills none.
            if (position < filledCount) {
                binding.imageView.setImageResource(R.drawable.star_1)
            } else {
                binding.imageView.setImageResource(R.drawable.star_2)
            }
        }

    }

}
