/*
 * Shows starCount rows, each inflated from the same item layout. The count is fixed at
 * construction, and binding a row looks up its data binding without setting any values on it.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.databinding.ItemHomeOrderEvaluateXingBinding

class HomeOrderEvaluateXingAdapter(private val context: Context, private val starCount: Int) :
    RecyclerView.Adapter<HomeOrderEvaluateXingAdapter.ViewHolder>() {

    inner class ViewHolder(root: View) : RecyclerView.ViewHolder(root)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemBinding = DataBindingUtil.getBinding<ItemHomeOrderEvaluateXingBinding>(holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemHomeOrderEvaluateXingBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_home_order_evaluate_xing, parent, false)
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        // The row count comes only from the constructor argument, so zero gives an empty list and
        // a different count needs a new adapter.
        return starCount
    }

}
