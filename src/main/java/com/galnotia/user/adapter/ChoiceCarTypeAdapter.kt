/*
 * Shows car-type specifications as selectable tiles, one per Specification, each drawn from its
 * selected or unselected icon set depending on whether its index equals selectedPosition. setDatas
 * replaces the list and redraws every row. onCreateViewHolder inflates each row through
 * DataBindingUtil, so onBindViewHolder can fetch the same binding back from the item view. A tap
 * only forwards the position to the listener given through setOnItemClickListener; the adapter
 * never changes selectedPosition itself, so the code holding it must set the var and refresh.
 * getSelectedCarTypeId reads the id at selectedPosition.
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
import com.galnotia.user.bean.CarPicture
import com.galnotia.user.bean.WorkTypeCacheBean.EmploymentTypeResponse.Specification
import com.galnotia.user.databinding.ItemCarTypeBinding
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ChoiceCarTypeAdapter(private val context: Context) :
    RecyclerView.Adapter<ChoiceCarTypeAdapter.ViewHolder>() {
    val datas: ArrayList<Specification> = arrayListOf()
    /**
     * lateinit, so setOnItemClickListener must run before the first row is tapped, or reading this
     * field throws.
     */
    private lateinit var itemClickListener: (Int) -> Unit
    /**
     * Starts at 0, so the first item is drawn as selected and getSelectedCarTypeId needs at least
     * one item in datas.
     */
    var selectedPosition: Int = 0

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = datas[position]
        val binding: ItemCarTypeBinding? = DataBindingUtil.getBinding(holder.itemView)
        if (position == selectedPosition) {
            binding?.b?.setBackgroundResource(R.drawable.shape_car_type_selected)
            // The icon field holds a JSON array of CarPicture and only the first picture's url is
            // loaded. Gson returns null for null or empty input, and isNullOrEmpty covers that as
            // well as an empty array; in those cases no image is loaded.
            val pictureList =
                Gson().fromJson<ArrayList<CarPicture>>(data.selectIcon, object : TypeToken<ArrayList<CarPicture>>() {}.type)
            if (!pictureList.isNullOrEmpty()) {
                Glide.with(context).load(pictureList[0].url).into(binding?.a!!)
            }
        } else {
            binding?.b?.setBackgroundResource(R.drawable.bg_c1c1c1_solid_6)
            val pictureList =
                Gson().fromJson<ArrayList<CarPicture>>(data.notSelectIcon, object : TypeToken<ArrayList<CarPicture>>() {}.type)
            if (!pictureList.isNullOrEmpty()) {
                Glide.with(context).load(pictureList[0].url).into(binding?.a!!)
            }
        }
        holder.itemView.setOnClickListener {
            itemClickListener(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = DataBindingUtil.inflate<ItemCarTypeBinding>(inflater, R.layout.item_car_type, parent, false)
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun setDatas(datas:ArrayList<Specification>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.itemClickListener = listener
    }

    fun getSelectedCarTypeId():Int{
        return datas[selectedPosition].id;
    }
}
