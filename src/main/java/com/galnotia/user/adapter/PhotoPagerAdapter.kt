/*
 * Shows photos full size in a paged list, one page per string in photos, each loaded by Glide into
 * photoView. setPhotos replaces the whole list and redraws it.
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
import com.galnotia.user.databinding.ItemBigPhotoBinding
import com.bumptech.glide.Glide

class PhotoPagerAdapter(
    private val context: Context
) : RecyclerView.Adapter<PhotoPagerAdapter.ViewHolder>() {
    private val photos = ArrayList<String>()

    // 当前选中的第几张
    private var position = 0

    fun setPosition(position: Int) {
        this.position = position
    }


    /**
     * Copies the given entries, so later changes to list are not seen here. Passing an empty list
     * leaves no pages.
     */
    fun setPhotos(list: ArrayList<String>) {
        photos.clear()
        photos.addAll(list)
        notifyDataSetChanged()
    }


    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view)


    override fun getItemCount(): Int {
        return photos.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemBigPhotoBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_big_photo,
            parent,
            false
        )
        return ViewHolder(binding.root)
    }


    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val photo = photos[position]
        val binding: ItemBigPhotoBinding? =
            DataBindingUtil.getBinding(holder.itemView)
        // Each string is handed to Glide as its load source, so it can be anything Glide loads
        // from a String, such as a URL or a file path.
        Glide.with(context).load(photo).into(binding!!.photoView)
    }
}
