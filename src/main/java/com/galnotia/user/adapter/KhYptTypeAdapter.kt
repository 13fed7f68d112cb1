/*
 * Shows three fixed option buttons and highlights the one at selectedPosition. A tap only forwards
 * its position to the listener from setOnItemClickListener, which must be set before the first
 * tap. The highlight moves only when a caller assigns selectedPosition and then makes the adapter
 * rebind.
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
import com.galnotia.user.databinding.ItemKhYptTypeBinding

class KhYptTypeAdapter(private var context: Context) :
    RecyclerView.Adapter<KhYptTypeAdapter.ViewHolder>() {

    private val datas = ArrayList<String>()
    private lateinit var itemClickListener: (position: Int) -> Unit

    /**
     * Index of the highlighted option. The value -1 matches no row, so all three options start
     * gray.
     */
    var selectedPosition = -1

    /**
     * The labels are fixed here in this order, so positions 0, 1 and 2 always mean these three
     * options.
     */
    init{
        datas.add("有平台")
        datas.add("需要抗货")
        datas.add("有叉车辅助")
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = datas[position]
        DataBindingUtil.getBinding<ItemKhYptTypeBinding>(holder.itemView)?.apply {
            btn.text = data
            // Both branches set the background and the text color, so a recycled view never keeps
            // the highlight of another option.
            if(position == selectedPosition){
                llContainer.setBackgroundResource(R.drawable.shape_btn_round_blue)
                btn.setTextColor(context.resources.getColor(R.color.color_1678ff))
            }else{
                llContainer.setBackgroundResource(R.drawable.shape_btn_round_gray)
                btn.setTextColor(context.resources.getColor(R.color.color_333333))
            }
        }
        holder.itemView.setOnClickListener { itemClickListener.invoke(position) }
    }

    override fun getItemCount() = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = DataBindingUtil.inflate<ItemKhYptTypeBinding>(
            LayoutInflater.from(context),
            R.layout.item_kh_ypt_type,
            parent,
            false
        ).root
        return ViewHolder(view)
    }

    fun setOnItemClickListener(listener: (position: Int) -> Unit) {
        itemClickListener = listener
    }

}
