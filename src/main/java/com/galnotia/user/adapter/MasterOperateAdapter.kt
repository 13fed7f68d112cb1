/*
 * Shows an order's operation log as a vertical timeline in a RecyclerView. setOperateTimes
 * replaces the adapter's own list and redraws. Each bind puts a fixed prefix before the log
 * content, shows the log's creation time, and marks the row at position 0 in blue while all later
 * rows are gray.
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
import com.galnotia.user.bean.OrderDetailsBean
import com.galnotia.user.databinding.ItemMasterOrderOperateTimeBinding

class MasterOperateAdapter(private val context: Context) :
    RecyclerView.Adapter<MasterOperateAdapter.ViewHolder>() {

    /**
     * Filled only by setOperateTimes; the adapter keeps this list and copies entries into it.
     */
    private var operateTimes: ArrayList<OrderDetailsBean.OrderLog> = ArrayList()

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val orderLog = operateTimes[position]
        val binding = DataBindingUtil.getBinding<ItemMasterOrderOperateTimeBinding>(holder.itemView)
        // The content is shown after a fixed prefix, and createTime is shown as the second line.
        binding?.firstTextView?.text="师傅"+orderLog.content
        binding?.secondTextView?.text=orderLog.createTime
        // Position 0 is the only highlighted row, with a blue dot and blue text. For a list of
        // three logs, rows 1 and 2 get the gray dot and gray text.
        if(position==0){
            binding?.imageView?.setImageResource(R.drawable.shape_dot_blue)
            binding?.firstTextView?.setTextColor(context.resources.getColor(R.color.appTextBlue))
        }else{
            binding?.imageView?.setBackgroundResource(R.drawable.shape_dot_gray)
            binding?.firstTextView?.setTextColor(context.resources.getColor(R.color.gary))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemMasterOrderOperateTimeBinding>(
            LayoutInflater.from(context),
            R.layout.item_master_order_operate_time,
            parent, false)
        return ViewHolder(binding.root)
    }

    /**
     * 设置操作时间数据
     */
    fun setOperateTimes(dataList: ArrayList<OrderDetailsBean.OrderLog>){
        // Clearing first keeps only the new entries, so an empty input leaves no rows.
        operateTimes.clear()
        operateTimes.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return operateTimes.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
