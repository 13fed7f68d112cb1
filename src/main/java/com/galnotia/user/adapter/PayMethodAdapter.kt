/*
 * Lists three fixed payment options and tracks which one is picked, starting with the first.
 * titles and icons are parallel lists read by the same position, so a new option must be added to
 * both. Tapping an unselected row moves selectedPosition and redraws all rows, so only that row
 * shows ivSelected. Callers read the choice with getSelectedPosition.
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
import com.galnotia.user.databinding.ItemPayMethodBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

class PayMethodAdapter(
    private val context: Context,
    private val money: Double
) :
    RecyclerView.Adapter<PayMethodAdapter.ViewHolder>() {
    private val titles = arrayListOf<String>("微信支付", "支付宝", "钱包支付")
    private val icons =
        arrayListOf<Int>(R.drawable.wx, R.drawable.zfb, R.drawable.bp)

    private var selectedPosition = 0

    fun getSelectedPosition(): Int = selectedPosition


    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view)


    override fun getItemCount(): Int {
        return titles.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemPayMethodBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_pay_method,
            parent,
            false
        )
        return ViewHolder(binding.root)
    }


    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding: ItemPayMethodBinding? =
            DataBindingUtil.getBinding(holder.itemView)
        if (position == selectedPosition) {
            binding?.ivSelected?.visibility = View.VISIBLE
        } else {
            binding?.ivSelected?.visibility = View.GONE
        }
        // Only the wallet row at index 2 shows the balance. With money 12.5 it reads 钱包余数：12.5元.
        if (position != 2) {
            binding?.tvBalance?.visibility = View.GONE
        } else {
            binding?.tvBalance?.visibility = View.VISIBLE
            binding?.tvBalance?.text = "钱包余数：$money" + "元"
        }
        // Glide loads the drawable resource and crops it to a circle before placing it in ivIcon.
        Glide.with(context).load(icons[position]).apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(binding!!.ivIcon)
        binding.tvTitle.text = titles[position]
        holder.itemView.setOnClickListener {
            // Tapping the row that is already selected does nothing, which avoids a needless full
            // redraw.
            if (selectedPosition != position) {
                selectedPosition = position
                notifyDataSetChanged()
            }
        }

    }
}
