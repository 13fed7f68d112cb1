/*
 * Shows each string in textList as a chip. The chip at selectedPosition is drawn with a blue
 * background and white text, and the others are outlined with blue text. A tap passes the row's
 * position to the listener given to setItemClickListener. Nothing in this adapter changes
 * selectedPosition, so the highlight moves only when the caller sets it and rebinds.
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
import com.galnotia.user.databinding.ItemEvaluateTextBinding

class EvaluateTextAdapter(
    private val context: Context,
    val textList: ArrayList<String>,
) : RecyclerView.Adapter<EvaluateTextAdapter.ViewHolder>() {

    /**
     * This is lateinit, so setItemClickListener must run before any row is tapped. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: ((Int) -> Unit);

    inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val text: String = textList[position];
        val binding: ItemEvaluateTextBinding? = DataBindingUtil.getBinding(holder.itemView);
        binding?.contentText?.setText(text);

        // 选中项高亮，其他字体深色
        if (position == selectedPosition) {
            binding?.containerLayout?.setBackgroundResource(R.drawable.bg_button_blue);
            binding?.contentText?.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            binding?.containerLayout?.setBackgroundResource(R.drawable.bg_rect_stroke_lightblue);
            binding?.contentText?.setTextColor(context.getResources().getColor(R.color.blue));
        }

        // The position is fixed at bind time and is passed to the listener as it was when the row
        // was last bound.
        holder.itemView.setOnClickListener {
            itemClickListener?.let { it(position) };

        };
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemEvaluateTextBinding = DataBindingUtil.inflate<ItemEvaluateTextBinding>(
            LayoutInflater.from(context), R.layout.item_evaluate_text, parent, false);

        return ViewHolder(binding.getRoot());
    }

    override fun getItemCount(): Int {
        return textList.size;
    }

    /**
     * -1 matches no position, because positions start at 0, so no chip is highlighted until the
     * caller sets this.
     */
    var selectedPosition: Int = -1;

    fun setItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener;
    }

}
