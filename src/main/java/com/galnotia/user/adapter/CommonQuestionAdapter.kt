/*
 * Shows a list of QuestionAnswer items, one row per item with its question text, and passes the
 * tapped item to a caller-supplied listener. replaceData swaps the whole list and redraws every
 * row. setItemClickListener has to be called before any row is tapped, because the listener is a
 * lateinit property and reading it unset throws UninitializedPropertyAccessException. Each row
 * binds its own item into the click closure, so a tap reports the object rather than an index.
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
import com.galnotia.user.bean.QuestionAnswer
import com.galnotia.user.databinding.ItemCommonQuestionBinding

class CommonQuestionAdapter(private val context: Context) : RecyclerView.Adapter<CommonQuestionAdapter.ViewHolder>() {

    private val items = ArrayList<QuestionAnswer>()

    /**
     * Set only through setItemClickListener; onItemClick reads it without any check.
     */
    private lateinit var itemClickListener: (questionAnswerBean: QuestionAnswer) -> Unit

    /** item 点击事件 */
    private fun onItemClick(questionAnswerBean: QuestionAnswer, v: View) {
        itemClickListener.invoke(questionAnswerBean)
    }

    //=========================== 对外公布方法 ===========================
    /** 设置 item 点击事件 */
    fun setItemClickListener(itemClickListener: (questionAnswerBean: QuestionAnswer) -> Unit) {
        this.itemClickListener = itemClickListener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(dataList: List<QuestionAnswer>) {
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }
    //===============================================================

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The binding comes from the root inflated in onCreateViewHolder; the safe calls skip the
        // text when no binding is attached.
        val binding = DataBindingUtil.getBinding<ItemCommonQuestionBinding>(holder.itemView)

        // 加载问题
        binding?.tvQuestion?.text = item.question

        // Replaced on every bind so that a recycled row reports the item it currently shows.
        holder.itemView.setOnClickListener { onItemClick(item, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Binding inflation attaches the binding to the root, and onBindViewHolder reads it back
        // from there.
        val binding: ItemCommonQuestionBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_common_question, parent, false)
        return ViewHolder(binding.root)
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
