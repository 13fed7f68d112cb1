/*
 * Shows chosen photos followed by an "add" slot, up to maxCount cells, and reports add and delete
 * taps to the caller. The list always ends with an empty entry standing for the slot. addPhoto
 * inserts before that entry, and a delete removes the tapped entry. Both then recompute
 * canAddPhoto and redraw everything. Both listeners are lateinit and must be set before the
 * matching tap.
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
import com.galnotia.user.databinding.ItemOrderAddPhotoBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.bumptech.glide.Glide

class OrderAddPhotoAdapter(private val context: Context, private val maxCount: Int): RecyclerView.Adapter<OrderAddPhotoAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private lateinit var addPhotoListener: () -> Unit
    private lateinit var deletePhotoListener: (String) -> Unit

    private val photoUrls = arrayListOf<String>()
    private var canAddPhoto = true

    init {
        // the trailing empty entry is the "add photo" slot
        photoUrls.add("")
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        DataBindingUtil.getBinding<ItemOrderAddPhotoBinding>(holder.itemView)?.run {
            // Only the last index is the slot, and only while adding is allowed; once full, the
            // last shown index is a real photo.
            if (canAddPhoto && position == photoUrls.lastIndex) {
                containerLayout?.visibility = View.VISIBLE
                contentLayout?.visibility = View.GONE
            }
            else {
                containerLayout?.visibility = View.GONE
                contentLayout?.visibility = View.VISIBLE
                roundImageView?.let { Glide.with(context).load(photoUrls[position]).into(it) }
            }
            imageView?.setDebounceClickListener {
                // Removes by the bound position, then hands the removed url to the delete listener
                // only after the redraw has been requested.
                val removedUrl = photoUrls.removeAt(position)
                // Counts the slot too: with maxCount photos plus the slot, adding is turned off.
                canAddPhoto = photoUrls.size <= maxCount
                notifyDataSetChanged()
                deletePhotoListener(removedUrl)
            }
            containerLayout?.setDebounceClickListener {
                addPhotoListener()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = DataBindingUtil.inflate<ItemOrderAddPhotoBinding>(LayoutInflater.from(context), R.layout.item_order_add_photo, parent, false).root
        return ViewHolder(view)
    }

    fun addPhoto(url: String) {
        // Example with maxCount 3: [""] becomes [a,""], then [a,b,""], then [a,b,c,""]. At size 4,
        // canAddPhoto turns false and getItemCount returns 3, so a, b and c are shown without the
        // slot.
        photoUrls.add(photoUrls.size - 1, url)
        canAddPhoto = photoUrls.size <= maxCount
        notifyDataSetChanged()
    }

    fun setAddPhotoListener(listener: () -> Unit) {
        addPhotoListener = listener
    }

    fun setDeletePhotoListener(listener: (String) -> Unit) {
        deletePhotoListener = listener
    }

    /**
     * Capping at maxCount hides the trailing slot when full. Deleting b from [a,b,c,""] gives
     * [a,c,""], size 3, so the count stays 3 and index 2 is the slot again.
     */
    override fun getItemCount() = if (photoUrls.size <= maxCount) photoUrls.size else maxCount
}
