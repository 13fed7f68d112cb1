/*
 * Shows three fixed gender options as selectable chips. The chip at selectedPosition gets a blue
 * background and white text, and the others get a gray outline and black text. Tapping a chip
 * hands its position to the listener set through setItemClickListener. The adapter never updates
 * selectedPosition itself.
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
import com.galnotia.user.databinding.ItemGenderTypeBinding

/**
 * gender 0:男，1:女，2:男女不限
 */
class GenderTypeAdapter(
    private val context: Context
) : RecyclerView.Adapter<GenderTypeAdapter.ViewHolder>() {

    private var genders: ArrayList<String> = ArrayList<String>();

    /**
     * The order of these adds makes the positions 0, 1 and 2, which are the values the listener
     * receives.
     */
    init {
        genders.add("男");
        genders.add("女");
        genders.add("男女不限");
    }

    inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val genderType: String = genders[position];
        val binding: ItemGenderTypeBinding? = DataBindingUtil.getBinding(holder.itemView)

        binding?.genderText?.setText(genderType);

        // 默认第0个高亮，其他字体深色
        if (position == selectedPosition) {
            binding?.containerLayout?.setBackgroundResource(R.drawable.bg_button_blue);
            binding?.genderText?.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            binding?.containerLayout?.setBackgroundResource(R.drawable.bg_rect_stroke_gray);
            binding?.genderText?.setTextColor(context.getResources().getColor(R.color.black));
        }

        // The position is captured when the row is bound and goes to the listener unchanged.
        holder.itemView.setOnClickListener {
            itemClickListener?.let { it(position) };
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemGenderTypeBinding = DataBindingUtil.inflate<ItemGenderTypeBinding>(
            LayoutInflater.from(context), R.layout.item_gender_type, parent, false
        );

        return ViewHolder(binding.getRoot());
    }

    override fun getItemCount(): Int {
        return genders.size;
    }

    /**
     * The default of 0 highlights the first option before any choice is made.
     */
    var selectedPosition: Int = 0;

    /**
     * This must be set before a row is tapped, because reading an unset lateinit property throws.
     */
    private lateinit var itemClickListener: ((Int) -> Unit);

    fun setItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener;
    }
}
