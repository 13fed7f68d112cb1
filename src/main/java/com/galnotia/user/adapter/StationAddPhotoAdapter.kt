/*
 * Manages a list of picked photo URLs that ends in an add-photo slot. addPhoto inserts each URL
 * just before the slot, and onDeleteClick removes the tapped entry; both recompute canAddPhoto
 * from the list size and redraw everything. A delete also reports the removed URL. The add slot
 * only calls the host back through addPhotoListener, so the host picks a photo and then calls
 * addPhoto. Both listeners must be set before the user taps.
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
import com.galnotia.user.databinding.ItemStationAddPhotoBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.bumptech.glide.Glide

class StationAddPhotoAdapter(private val context: Context, private val maxCount: Int) :
    RecyclerView.Adapter<StationAddPhotoAdapter.ViewHolder>() {

    // The trailing empty entry is the add-photo slot
    private val datas = arrayListOf("")
    private var canAddPhoto = true
    private lateinit var addPhotoListener: () -> Unit
    private lateinit var deletePhotoListener: (url: String) -> Unit

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = DataBindingUtil.getBinding<ItemStationAddPhotoBinding>(holder.itemView)
        binding?.apply {
            // While adding is allowed, the last row shows the add layout; every other row loads
            // its URL into roundImage with Glide.
            if (canAddPhoto && position == datas.lastIndex) {
                linearContainer.visibility = View.VISIBLE
                relativeContainer.visibility = View.GONE
            } else {
                linearContainer.visibility = View.GONE
                relativeContainer.visibility = View.VISIBLE
                Glide.with(context).load(datas[position]).into(roundImage)
            }

            imageView.setDebounceClickListener {
                onDeleteClick(position)
            }

            linearContainer.setDebounceClickListener {
                onAddClick()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemStationAddPhotoBinding>(
            LayoutInflater.from(context),
            R.layout.item_station_add_photo, parent, false
        )
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        val size = datas.size
        // Caps the rows at maxCount, so entries beyond it are held but not shown.
        return if (size <= maxCount) size else maxCount
    }

    fun addPhoto(url: String) {
        // Inserting at size - 1 keeps the slot last: from [slot], adding a and then b gives [a,
        // slot] and then [a, b, slot], and canAddPhoto turns false at size 3.
        datas.add(datas.size - 1, url)
        canAddPhoto = datas.size <= 2
        notifyDataSetChanged()
    }

    private fun onAddClick() {
        addPhotoListener()
    }

    private fun onDeleteClick(position: Int) {
        val url = datas.removeAt(position)
        canAddPhoto = datas.size <= 2
        notifyDataSetChanged()
        deletePhotoListener(url)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setAddPhotoListener(listener: () -> Unit) {
        this.addPhotoListener = listener
    }

    fun setDeletePhotoListener(listener: (String) -> Unit) {
        this.deletePhotoListener = listener
    }

}
