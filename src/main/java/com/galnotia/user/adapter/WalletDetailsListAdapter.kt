/*
 * Lists wallet transaction records, showing the description, the creation time and a signed,
 * coloured amount. setData replaces the list and addData appends to it, which suits loading pages
 * in turn. Both ignore an empty list, so an empty first page leaves the earlier rows on screen.
 */
package com.galnotia.user.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.bean.PageResult
import com.galnotia.user.databinding.ItemWalletDetailsBinding
import kotlin.math.abs

class WalletDetailsListAdapter(private val context: Context) :
    RecyclerView.Adapter<WalletDetailsListAdapter.ViewHolder>() {

    private val datas = ArrayList<PageResult.TransactionRecord>()

    @SuppressLint("ResourceAsColor")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = datas[position]
        val binding = DataBindingUtil.getBinding<ItemWalletDetailsBinding>(holder.itemView)
        binding?.apply {
            secondText.text = data.description
            fourthText.text = data.createTime
            // A positive amount gets color_3AA634 and a plus prefix. Zero or a negative amount
            // gets color_EE5031 and a minus prefix before the absolute value, so -12.5 is shown as
            // 12.5 and 0 as 0.0, each after the minus prefix.
            if (data.transactionAmount.toFloat() > 0) {
                thirdText.setTextColor(context.getColor(R.color.color_3AA634))
                thirdText.text = "+\uffe5" + data.transactionAmount.toFloat()
            } else {
                thirdText.setTextColor(context.getColor(R.color.color_EE5031))
                thirdText.text = "-\uffe5" + abs(data.transactionAmount.toFloat())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemWalletDetailsBinding>(
            LayoutInflater.from(context),
            R.layout.item_wallet_details, parent, false
        )
        return ViewHolder(binding.root)
    }

    fun setData(dataList: List<PageResult.TransactionRecord>) {
        if (dataList.isEmpty()) {
            return
        }
        datas.clear()
        datas.addAll(dataList)
        notifyDataSetChanged()
    }

    fun addData(dataList: List<PageResult.TransactionRecord>) {
        if (dataList.isEmpty()) {
            return
        }
        // Appended records follow the existing ones, and nothing checks for duplicates.
        datas.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
