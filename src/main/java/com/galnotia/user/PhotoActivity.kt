/*
 * Shows a full-screen pager of pictures passed in the launching intent, with a page counter such
 * as "3" beside "/5". onCreate sets black immersive system bars and reads the "picList" and
 * "currentPosition" extras. It fills the counter, makes taps on the back image or the root layout
 * close the screen, and hands the list to PhotoPagerAdapter. Only then does it jump to the
 * starting page and keep the counter in step as the user swipes. initVariableId and initData
 * connect the BaseActivity binding to the PhotoViewModel.
 */
package com.galnotia.user

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.galnotia.user.adapter.PhotoPagerAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityPhotoBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.gyf.immersionbar.ImmersionBar

class PhotoActivity : BaseActivity<ActivityPhotoBinding, PhotoViewModel>() {
    private lateinit var photoViewModel : PhotoViewModel
    private lateinit var picList: ArrayList<String>
    private var currentPosition: Int = 0
    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun initVariableId(): Int {
        // The layout's binding variable id under which BaseActivity exposes the view model.
        return BR.photoViewModel
    }

    override fun initData() {
        // The base class builds viewModel as the generic type, so it is cast here to the concrete
        // PhotoViewModel.
        photoViewModel = viewModel as PhotoViewModel

    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.fitsSystemWindows(true, R.color.black)
        immersionBar.init()

        // Callers must put an ArrayList<String> under "picList". A missing currentPosition falls
        // back to 0, the first picture.
        picList = intent.getSerializableExtra("picList") as ArrayList<String>
        currentPosition = intent.getIntExtra("currentPosition", 0)
        // The counter is 1-based: currentPosition 2 with five pictures shows "3" and "/5".
        binding?.rightText?.text= (currentPosition + 1).toString()
        binding?.leftText?.text= "/" + picList.size.toString()

        binding?.imageView?.let { it.setDebounceClickListener(::onBackClicked) }
        binding?.rootLayout?.let { it.setDebounceClickListener(::onCloseClicked) }

        val photoPagerAdapter = PhotoPagerAdapter(this)
        binding?.viewPager?.adapter = photoPagerAdapter
        photoPagerAdapter.setPosition(currentPosition)
        photoPagerAdapter.setPhotos(picList)
        // The jump happens after the adapter has its photos, so the target page exists when
        // ViewPager2 moves to it.
        binding?.viewPager?.setCurrentItem(currentPosition)


        binding?.viewPager?.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    // ViewPager2 calls onPageScrolled repeatedly while dragging, passing the
                    // leftmost visible page, so the counter follows the swipe.
                    this@PhotoActivity.binding?.rightText?.text= (position + 1).toString()
                }
            })
        }


    }
    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.activity_photo
    }
}
