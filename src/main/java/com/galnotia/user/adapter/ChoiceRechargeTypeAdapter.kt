/*
 * Shows recharge options as selectable tiles. The row whose index equals selectedPosition gets the
 * solid background and white text, and the rest get a bordered background and pri_black text. Each
 * tile prints the amount and a "赠送…元" line in which a span colours only the bonus figure white.
 * selectedPosition starts at -1, so nothing is highlighted until outside code sets it. Taps only
 * pass the index to the listener from setOnItemClickListener, and setDatas replaces the list and
 * redraws every row.
 */
package com.galnotia.user.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.galnotia.user.R
import com.galnotia.user.bean.RechargeBean
import com.galnotia.user.databinding.ItemRechargeTypeBinding
import com.galnotia.user.utils.NumberUtils.Companion.toIntIfWhole

class ChoiceRechargeTypeAdapter(private val context: Context) :
    RecyclerView.Adapter<ChoiceRechargeTypeAdapter.ViewHolder>() {
    private val datas: ArrayList<RechargeBean> = arrayListOf()
    /**
     * lateinit, set by setOnItemClickListener, which must be called before the first tap.
     */
    private lateinit var itemClickListener: (Int) -> Unit
    var selectedPosition: Int = -1

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = datas[position]
        val binding: ItemRechargeTypeBinding? = DataBindingUtil.getBinding(holder.itemView)
        if (position == selectedPosition) {
            binding?.a?.setBackgroundResource(R.drawable.bg_14a6f4_solid_6)
            binding?.d?.setTextColor(context.resources.getColor(R.color.white))
            binding?.c?.setTextColor(context.resources.getColor(R.color.white))
        } else {
            binding?.a?.setBackgroundResource(R.drawable.bg_theme_border_6)
            binding?.d?.setTextColor(context.resources.getColor(R.color.pri_black))
            binding?.c?.setTextColor(context.resources.getColor(R.color.pri_black))
        }
        binding?.c?.text = data.amount.toIntIfWhole().toString()
        val giveawayAmountText = data.giveawayAmount.toIntIfWhole().toString()
        val giveawayText = "赠送" + giveawayAmountText + "元"
        // The span covers just the amount. For a bonus text of "20", giveawayText is "赠送20元",
        // indexFrom is 2 and indexTo is 4. indexOf finds the first match, and the two-character
        // prefix has no digits, so that match is the amount itself.
        val indexFrom = giveawayText.indexOf(giveawayAmountText)
        val indexTo = indexFrom + giveawayAmountText.length
        val giveawaySpan = SpannableString(giveawayText)
        giveawaySpan.setSpan(
            ForegroundColorSpan(
                context.resources.getColor(
                    R.color.white
                )
            ), indexFrom, indexTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding?.b?.text = giveawaySpan
        holder.itemView.setOnClickListener {
            itemClickListener(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding =
            DataBindingUtil.inflate<ItemRechargeTypeBinding>(
                inflater,
                R.layout.item_recharge_type,
                parent,
                false
            )
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun setDatas(datas: ArrayList<RechargeBean>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.itemClickListener = listener
    }
}
