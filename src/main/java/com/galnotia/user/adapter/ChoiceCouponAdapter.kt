/*
 * Lists coupons as selectable rows with an expandable detail part and formats the amount by coupon
 * type: DISCOUNT shows a rate followed by "折", FULL_REDUCTION a sum followed by "元", and both show
 * the "满…可用" threshold line. selectedPosition starts at -1, so no row is marked at first. A tap on
 * a different row stores its index, redraws every row so the old mark clears, and then reports the
 * index to the listener from setOnItemClickListener. setDatas replaces the list and redraws.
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
import com.galnotia.user.bean.CouponBean
import com.galnotia.user.databinding.ItemChoiceCouponBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.utils.NumberUtils.Companion.toIntIfWhole

class ChoiceCouponAdapter(private val context: Context) :
    RecyclerView.Adapter<ChoiceCouponAdapter.ViewHolder>() {
    private val datas: ArrayList<CouponBean> = arrayListOf()
    var selectedPosition: Int = -1
    /**
     * lateinit: setOnItemClickListener must be called before a row can be tapped onto a new
     * position.
     */
    private lateinit var itemClickListener: (Int) -> Unit

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = datas[position]
        val binding: ItemChoiceCouponBinding? = DataBindingUtil.getBinding(holder.itemView)
        //优惠券金额
        val amount = data.amount
        val type = data.type
        if (type == "DISCOUNT") {
            // The number is formatted and then split at the dot, so the whole part and the
            // fraction go to separate views. If the formatted text is "8.5", e gets "8" and f gets
            // ".5折"; text without a dot goes whole into e, and f gets just "折".
            val split: List<String> =
                amount.toDouble().toIntIfWhole().toString().split(".")
            if (split.size == 2) {
                binding?.e?.text = split[0]
                binding?.f?.text = "." + split[1] + "折"
            } else {
                binding?.e?.text = amount.toDouble().toIntIfWhole().toString()
                binding?.f?.text = "折"
            }
            binding?.k?.text = "满" + data.threshold.toDouble().toIntIfWhole() + "可用"
        } else if (type == "FULL_REDUCTION") {
            if (!amount.isNullOrEmpty()) {
                // Here the raw amount string is split without parsing, so "20.50" gives "20" and
                // ".50元". A null or empty amount skips this block and leaves e and f as they were.
                val split: List<String> = amount.split(".")
                if (split.size == 2) {
                    binding?.e?.text = split[0]
                    binding?.f?.text = "." + split[1] + "元"
                } else {
                    binding?.e?.text = amount
                    binding?.f?.text = "元"
                }
            }
            binding?.k?.text = "满" + data.threshold.toDouble().toIntIfWhole() + "可用"
        }
        binding?.g?.text = data.title
        binding?.h?.text = data.description
        binding?.j?.text = data.usageType + "可用"
        binding?.d?.let {
            // Toggles binding view c between VISIBLE and GONE based on its current visibility, and
            // swaps the arrow on a to match.
            it.setDebounceClickListener({
                val isOpened = binding?.c?.visibility == View.VISIBLE
                if (isOpened) {
                    binding?.c?.visibility = View.GONE;
                    binding?.a?.setImageResource(R.drawable.ic_arrow_down_black);
                } else {
                    binding?.c?.visibility = View.VISIBLE;
                    binding?.a?.setImageResource(R.drawable.ic_arrow_up_black);
                }
            })
        }

        if (selectedPosition == position) {
            binding?.b?.setImageResource(R.drawable.ic_choice_seleted)
        } else {
            binding?.b?.setImageResource(R.drawable.ic_choice_unselect);
        }
        holder.itemView.setDebounceClickListener({
            // Tapping the row that is already selected does nothing, so a tap can move the
            // selection but never clear it.
            if (selectedPosition != position) {
                selectedPosition = position;
                notifyDataSetChanged()
                itemClickListener(position);
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding =
            DataBindingUtil.inflate<ItemChoiceCouponBinding>(
                inflater,
                R.layout.item_choice_coupon,
                parent,
                false
            )
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun setDatas(datas: ArrayList<CouponBean>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.itemClickListener = listener
    }
}
