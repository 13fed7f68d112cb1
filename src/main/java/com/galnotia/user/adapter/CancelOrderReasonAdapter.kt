/*
 * Lists cancellation reason strings as single-choice rows, marking the row whose position equals
 * selectedPosition with one of two mipmap images. A click only reports the row position to the
 * listener. The adapter never changes selectedPosition on its own, so the caller must call
 * setSelectedPosition and then notify the adapter to redraw the marks.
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
import com.galnotia.user.databinding.ItemCancelOrderReasonBinding

class CancelOrderReasonAdapter(
    private val context: Context,
    list: ArrayList<String>
) : RecyclerView.Adapter<CancelOrderReasonAdapter.ViewHolder>() {

    /**
     * -1 matches no row, so no reason starts marked.
     */
    private var selectedPosition = -1
    /**
     * Must be set through setItemClickListener before any row is clicked, or the lateinit access
     * throws.
     */
    private lateinit var itemClickListener: (position: Int) -> Unit
    private var reasons: ArrayList<String>? = null

    init {
        reasons = list

    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val reason = reasons!![position]
        // The binding is recovered from the row view that onCreateViewHolder inflated through
        // DataBindingUtil instead of being kept in the holder.
        val binding = DataBindingUtil.getBinding<ItemCancelOrderReasonBinding>(holder.itemView)
        binding?.b?.text = reason
        if (position == selectedPosition) {
            binding?.a?.setImageResource(R.mipmap.yuandianx)
        } else {
            binding?.a?.setImageResource(R.mipmap.yuandian)
        }

        holder.itemView.setOnClickListener {
            itemClickListener(position)
        }
    }

    override fun getItemCount(): Int {
        return reasons!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemCancelOrderReasonBinding>(
            LayoutInflater.from(context),
            R.layout.item_cancel_order_reason,
            parent,
            false
        )
        return ViewHolder(binding.root)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


    fun setItemClickListener(listener: (position: Int) -> Unit) {
        this.itemClickListener = listener
    }

}
