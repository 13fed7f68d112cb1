/*
 * Pages through work-type pictures in a ViewPager, each page showing a Glide-loaded image with its
 * name as the title. instantiateItem inflates a fresh item_home_banner view for each page, adds it
 * to the container and returns that view as the page key. isViewFromObject matches against that
 * key, and destroyItem removes the view.
 */
package com.galnotia.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.galnotia.user.R
import com.galnotia.user.bean.WorkTypePictureBean
import com.bumptech.glide.Glide

class WorkTypeBannerAdapter(
    private val context: Context
) : PagerAdapter() {

    private val datas = ArrayList<WorkTypePictureBean>()

    fun setData(list: ArrayList<WorkTypePictureBean>) {
        datas.clear()
        datas.addAll(list)
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemData = datas[position]
        val view =
            LayoutInflater.from(context).inflate(
                R.layout.item_home_banner, null
            )
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val titleText = view.findViewById<TextView>(R.id.title)
        titleText.text = itemData.name
        Glide.with(context).load(itemData.url).into(imageView)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getItemPosition(obj: Any): Int {
        // Returning POSITION_NONE makes the pager drop and rebuild every page after the
        // notifyDataSetChanged call in setData, so replaced data shows at once.
        return POSITION_NONE
    }

    override fun getPageWidth(position: Int): Float {
        // Each page fills the pager's full width.
        return 1f
    }

}
