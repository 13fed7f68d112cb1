/*
 * Draws itemCount tappable stars for entering a rating and keeps the chosen score in rating, which
 * starts at 0. A tap updates rating, redraws every star and passes the new score to the listener
 * from setItemClickListener. That listener must be set before the first tap.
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
import com.galnotia.user.utils.setDebounceClickListener

class OrderEvaluateXingAdapter(private val context: Context, count: Int) :
    RecyclerView.Adapter<OrderEvaluateXingAdapter.ViewHolder>() {
    private val itemCount = count

    // 被点击的位置
    private var rating = 0

    // 评价结果 0,1,2,3,4,5
    fun getRating(): Int = rating

    // 点击回调
    fun setItemClickListener(block: (Int) -> Unit) {
        this.itemClickListener = block
    }

    private lateinit var itemClickListener: (Int) -> Unit

    override fun getItemCount(): Int {
        return itemCount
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
            // Stars before the rating show star_1 and the rest show star_2. With rating 3,
            // positions 0 to 2 show star_1.
            if (position < rating) {
                binding.imageView.setImageResource(R.drawable.star_1)
            } else {
                binding.imageView.setImageResource(R.drawable.star_2)
            }
        }
        val view = holder.itemView
        view.setDebounceClickListener({
            // Tapping the star that matches the current score lowers it by one, so with rating 3 a
            // tap on position 2 gives 2. Any other tap sets the score to position + 1.
            if (rating == position + 1) {
                rating -= 1
            } else {
                rating = position + 1
            }
            notifyDataSetChanged()
            itemClickListener(rating)
        })
    }

}
