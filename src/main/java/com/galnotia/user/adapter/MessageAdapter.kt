/*
 * Lists message records with their time, title and content, and shows a details container only
 * when the content would wrap past two lines. appendData adds further pages and replaceData starts
 * a fresh load, and a non-empty list in either call redraws the whole list. A tap on the container
 * passes the bound record to the callback set by setClickDetailsListener.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.R
import com.galnotia.user.bean.MessageBean
import com.galnotia.user.databinding.ItemMessageBinding
import com.galnotia.user.utils.setDebounceClickListener

class MessageAdapter(private val context: Context) : RecyclerView.Adapter<MessageAdapter.ViewHolder>() {

    private val messages = ArrayList<MessageBean.Record>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageAdapter.ViewHolder = ViewHolder(DataBindingUtil.inflate<ItemMessageBinding>(LayoutInflater.from(context), R.layout.item_message, parent, false).root)

    override fun onBindViewHolder(holder: MessageAdapter.ViewHolder, position: Int) {
        val pageRecord = messages[position]
        val binding = DataBindingUtil.getBinding<ItemMessageBinding>(holder.itemView)
        binding?.secondText?.text = pageRecord.createTime
        binding?.thirdText?.text = pageRecord.title
        // Lines are counted by laying out the content with the content view's own paint at the
        // fixed dp_284 width, so the count follows the view's font but not its measured width.
        val maxWidth = context.resources.getDimension(R.dimen.dp_284).toInt()
        val staticLayout = StaticLayout(pageRecord.content, TextPaint(binding?.firstText?.paint), maxWidth, Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false)
        // 内容超过两行时才显示
        binding?.container?.visibility = if (staticLayout.lineCount > 2) View.VISIBLE else View.GONE

        binding?.firstText?.text = pageRecord.content
        binding?.container?.apply {
            setDebounceClickListener {
                clickDetailsListener.invoke(pageRecord)
            }
        }
    }

    /**
     * Must be assigned through setClickDetailsListener before any container tap, or reading it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var clickDetailsListener: (MessageBean.Record) -> Unit

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun appendData(dataList: List<MessageBean.Record>) {
        if (dataList.isEmpty()) return
        messages.addAll(dataList)
        notifyDataSetChanged()
    }

    fun replaceData(dataList: List<MessageBean.Record>) {
        // An empty list returns early and leaves the current records on screen instead of clearing
        // them.
        if (dataList.isEmpty()) return
        messages.clear()
        messages.addAll(dataList)
        notifyDataSetChanged()
    }

    fun setClickDetailsListener(block: (MessageBean.Record) -> Unit) {
        clickDetailsListener = block
    }

    override fun getItemCount(): Int = messages.size
}
