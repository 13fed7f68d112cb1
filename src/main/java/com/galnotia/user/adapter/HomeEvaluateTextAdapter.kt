/*
 * Shows each string of the supplied list as one text row, setting the text through the data
 * binding attached to the inflated item layout.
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
import com.galnotia.user.databinding.ItemHomeEvaluateTextBinding

class HomeEvaluateTextAdapter(private val context: Context, private val texts: ArrayList<String>) :
    RecyclerView.Adapter<HomeEvaluateTextAdapter.ViewHolder>() {

    private var selectedPosition = -1

    inner class ViewHolder(root: View) : RecyclerView.ViewHolder(root)

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * The list is the caller's own reference, so later changes to it appear only after the
         * adapter is notified.
         */
        val itemData = texts[position]
        val itemBinding = DataBindingUtil.getBinding<ItemHomeEvaluateTextBinding>(holder.itemView)
        /**
         * The assignment is skipped when the view has no binding or the binding's text view is
         * null.
         */
        itemBinding?.text?.let {
            it.text = itemData
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemHomeEvaluateTextBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_home_evaluate_text, parent, false)
        // onBindViewHolder retrieves this binding again from the root view, so the holder keeps no
        // reference to it.
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return texts.size
    }

}
