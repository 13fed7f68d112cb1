/*
 * Shows a list of team records as single-select rows, each drawn from the record's first team
 * entry: a circle-cropped avatar (a fallback drawable when the avatar is empty), the team name
 * with its member count, and the score. The selected row is tracked as a position in
 * selectedPosition. A click passes the record's first team entry to the listener, then redraws the
 * old and new rows. setSelectListener must be called before the first click, because the listener
 * is lateinit. replaceData and appendData change the rows without resetting the selection.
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
import com.galnotia.user.bean.CommonMasterListBean
import com.galnotia.user.databinding.ItemCommonMasterBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

class CommonMasterListAdapter(private val context: Context) : RecyclerView.Adapter<CommonMasterListAdapter.ViewHolder>() {

    /**
     * Rows in display order, so adapter positions index straight into this list.
     */
    private val items = ArrayList<CommonMasterListBean.Record>()
    /**
     * -1 means no row is selected, otherwise it is the adapter position of the chosen row; because
     * replaceData does not reset it, it can point at a different record after the list is swapped.
     */
    private var selectedPosition = -1

    /** item 选中回调 */
    private lateinit var selectListener: (bean: CommonMasterListBean.Record.TeamInfo) -> Unit

    /** Item 点击事件 */
    @SuppressLint("NotifyDataSetChanged")
    private fun handleItemClick(bean: CommonMasterListBean.Record, position: Int, binding: ItemCommonMasterBinding?, v: View) {
        // On the first selection only the clicked row changes, so its icon is set directly instead
        // of notifying.
        if (selectedPosition == -1) {
            // Uses teamInfoList[0], so a record with an empty team list throws here;
            // onBindViewHolder reads the same index.
            selectListener.invoke(bean.teamInfoList[0])
            selectedPosition = position
            binding?.ivSelect?.setImageResource(R.drawable.icon_select)
        } else if (selectedPosition != position) {
            selectListener.invoke(bean.teamInfoList[0])
            val oldSelect = selectedPosition
            selectedPosition = position
            // For example, with row 2 selected and row 5 clicked, row 2 rebinds with the deselect
            // icon and row 5 with the select icon.
            notifyItemChanged(oldSelect)
            notifyItemChanged(selectedPosition)
            binding?.ivSelect?.setImageResource(R.drawable.icon_select)
        }
    }

    //=========================== 对外公布方法 ===========================
    /** 获取当前选中的索引 */
    fun getSelectedPosition() = selectedPosition

    /** 设置 item 点击事件 */
    fun setSelectListener(selectListener: (bean: CommonMasterListBean.Record.TeamInfo) -> Unit) {
        this.selectListener = selectListener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(dataList: ArrayList<CommonMasterListBean.Record>) {
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * 清空选中状态
     */
    fun clearSelection() {
        // Rebinds the previously selected row so that it draws the deselect icon.
        val oldSelect = selectedPosition
        selectedPosition = -1
        notifyItemChanged(oldSelect)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun appendData(dataList: ArrayList<CommonMasterListBean.Record>) {
        // The size is taken before adding so the inserted range starts at the old end; 10 rows
        // plus 5 new gives notifyItemRangeInserted(10, 5).
        val itemCount = items.size
        items.addAll(dataList)
        notifyItemRangeInserted(itemCount, dataList.size)
    }
    //===============================================================

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The binding was attached to the root in onCreateViewHolder, which is what the later
        // binding!! relies on.
        val binding = DataBindingUtil.getBinding<ItemCommonMasterBinding>(holder.itemView)

        // 加载大师头像
        Glide.with(context).load(item.teamInfoList[0].avatar.let { if (it.isNullOrEmpty()) R.drawable.icon_fengzhuang else it }).apply(RequestOptions.bitmapTransform(CircleCrop())).into(binding!!.ivAvatar)
        // 团队名称（团队人数）
        binding.tvTeamName?.text = item.teamInfoList[0].teamName + "（" + item.teamInfoList[0].masterTeamInfoDetails.size + "人）"
        binding.tvScore?.text = item.teamInfoList[0].score.toString()

        // 切换选择状态
        if (selectedPosition == position) {
            // Both branches set the icon because a recycled row keeps whatever icon it last
            // showed.
            binding.ivSelect?.setImageResource(R.drawable.icon_select)
        } else {
            binding.ivSelect?.setImageResource(R.drawable.icon_deselect)
        }
        // The position is captured at bind time and handed to handleItemClick as the row's index.
        holder.itemView.setOnClickListener { handleItemClick(item, position, binding, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating through DataBindingUtil attaches the binding to the root view so getBinding
        // can recover it; attachToParent is false because RecyclerView adds the view itself.
        val binding: ItemCommonMasterBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_common_master, parent, false)
        return ViewHolder(binding.root)
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
