/*
 * Feeds a ViewPager one page per CarPicture. Each page is inflated from the banner item layout,
 * titled with the picture's name, and gets its image from the picture's url through Glide. The
 * page view is added to the container when created and is also returned as the pager's key object.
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
import com.galnotia.user.bean.CarPicture
import com.bumptech.glide.Glide

class BannerAdapter(
    private val context: Context,
    list: ArrayList<CarPicture>
) : PagerAdapter() {

    /**
     * Holds the constructor's list reference, set once in init, so the !! dereferences in getCount
     * and instantiateItem do not fail.
     */
    private var items: ArrayList<CarPicture>? = null

    init {
        items = list
    }

    override fun getCount(): Int {
        return items!!.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items!![position]
        val view = LayoutInflater.from(context).inflate(R.layout.item_car_detail_banner, null)
        val imageView = view.findViewById<ImageView>(R.id.image)
        val title = view.findViewById<TextView>(R.id.title)
        title.text = item.name
        Glide.with(context).load(item.url).into(imageView)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getPageWidth(position: Int): Float {
        return 1f
    }
}
