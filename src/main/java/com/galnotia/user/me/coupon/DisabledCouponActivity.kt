/*
 * Shows the used and expired coupon lists as two tabs. onCreate sets up the status bar and title
 * bar and builds one DisabledCouponFragment per status. It then hands the fragments to a
 * ViewPager2 through OrderFragmentAdapter and links the pager to the TabLayout with
 * TabLayoutMediator. The back icon closes the activity.
 */
package com.galnotia.user.me.coupon

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.OrderFragmentAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityDisabledCouponBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar

class DisabledCouponActivity : BaseActivity<ActivityDisabledCouponBinding, DisabledCouponViewModel>() {

    /**
     * Labels that onConfigureTab reads by pager position.
     */
    private val titles: ArrayList<String> = ArrayList()
    private val fragments: ArrayList<Fragment> = ArrayList()

    private fun onBackClick(view: View) {
        finish()
    }

    override fun initVariableId(): Int {
        return BR.disabledCouponViewModel
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.activity_disabled_coupon
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化沉浸式
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.fitsSystemWindows(true, R.color.white)
        immersionBar.init()

        binding?.titleCommon?.titleText?.text = "优惠券"
        // The debounced listener closes the activity when the title bar icon is tapped.
        binding?.titleCommon?.iconImage?.setDebounceClickListener({
            view ->
            onBackClick(view)
        })
        // Titles and fragments are added in the same order, so the label at index i names the
        // fragment at index i: 0 is used and 1 is expired.
        titles.add("已使用")
        titles.add("已过期")
        fragments.add(DisabledCouponFragment("USED"))
        fragments.add(DisabledCouponFragment("EXPIRED"))

        val tabLayout = binding?.tabLayout
        val viewPager = binding?.viewPager
        viewPager?.adapter = OrderFragmentAdapter(fragments, fragmentActivity = this)
        //关联TabLayout和ViewPager2
        TabLayoutMediator(tabLayout!!, viewPager!!) { tab, position -> onConfigureTab(tab, position) }
            .attach()

    }

    /**构造tab显示内容*/
    private fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = titles[position]
    }
}
