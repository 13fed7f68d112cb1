/*
 * Shows map search results as PoiItem rows and reports the tapped one through the listener from
 * setSelectListener, which must be set before any tap. setData stores the results together with
 * the searched keyword. onBindViewHolder paints that keyword red when it begins the result's
 * title. clearSearch empties the rows and the keyword together.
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
import com.amap.api.services.core.PoiItem
import com.galnotia.user.R
import com.galnotia.user.databinding.ItemSearchAddressBinding

class SearchAddressAdapter(private val context: Context) :
    RecyclerView.Adapter<SearchAddressAdapter.ViewHolder>() {
    private val items = ArrayList<PoiItem>()
    private val highlightIndexes = ArrayList<Int>()
    private val keywords = ArrayList<String>()

    private var matchKeyword = ""

    fun getMatchKeyword(): String = matchKeyword


    /**
     * keyword is kept to highlight matching titles and is returned by getMatchKeyword.
     */
    fun setData(dataList: ArrayList<PoiItem>, keyword: String) {
        matchKeyword = keyword
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }



    /**
     * After this call, getMatchKeyword no longer returns the previous keyword.
     */
    fun clearSearch(){
        items.clear()
        matchKeyword = ""
        notifyDataSetChanged()
    }



    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view)


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemSearchAddressBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_search_address,
            parent,
            false
        )
        return ViewHolder(binding.root)
    }

    // 选择回调
    private lateinit var selectListener: (PoiItem) -> Unit
    fun setSelectListener(block: (PoiItem) -> Unit) {
        this.selectListener = block
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = items[position]
        val binding: ItemSearchAddressBinding? =
            DataBindingUtil.getBinding(holder.itemView)
        val title = bean.title
        // Highlighting applies only when the title begins with the keyword, so start is always 0.
        // For keyword 北京 and title 北京南站, the first two characters turn red.
        if (title.startsWith(matchKeyword) && title.indexOf(matchKeyword) != -1) {
            binding?.addressDetail?.let { addressDetail ->
                val start = title.indexOf(getMatchKeyword())
                val end = start + getMatchKeyword().length
                val titleSpan = SpannableString(title)
                titleSpan.setSpan(
                    ForegroundColorSpan(addressDetail.context.resources.getColor(R.color.red)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                addressDetail.text = titleSpan
            }
        } else {
            binding?.addressDetail?.text = title
        }
        // The POI title goes into addressDetail and the snippet goes into addressTitle.
        binding?.addressTitle?.text = bean.snippet
        holder.itemView.setOnClickListener {
            // bean is captured at bind time, so a tap on a recycled row reports the item that row
            // was last bound to.
            selectListener(bean)
        }
    }
}
