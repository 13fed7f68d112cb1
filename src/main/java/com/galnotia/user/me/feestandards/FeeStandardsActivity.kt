/*
 * Builds a screen with a back button and two non-swipeable tabs, each backed by its own fragment
 * in a ViewPager2. onCreate does all the setup. It first fills tabTitles and fragments in matching
 * order. It then gives the fragments to the adapter and lets TabLayoutMediator create one custom
 * tab view per adapter position, labelled from tabTitles.
 */
package com.galnotia.user.me.feestandards

import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.FeeStandardsFragmentAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityFeeStandardsBinding
import com.galnotia.user.databinding.TabFeeStandardsBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar

class FeeStandardsActivity :
    BaseActivity<ActivityFeeStandardsBinding, FeeStandardsViewModel>() {
    /**
     * Assigned in initData by casting the base class's viewModel. Until then it stays null.
     */
    private var feeStandardsViewModel: FeeStandardsViewModel? = null
    private var tabTitles: ArrayList<String> = arrayListOf()
    private var fragments: ArrayList<Fragment> = arrayListOf()

    override fun getLayoutId(bundle: Bundle?): Int = R.layout.activity_fee_standards

    // data-binding variable id of the view model
    override fun initVariableId(): Int = BR.feeStandardsViewModel

    override fun initParam(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        // Throws ClassCastException if the base viewModel is not a FeeStandardsViewModel.
        feeStandardsViewModel = viewModel as FeeStandardsViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar
            .with(this, false)
            .fitsSystemWindows(true, R.color.colorPrimary)
            .init()
        //初始化基本界面
        binding?.titleCommonNotBg?.titleText?.text = "收费标准"
        binding?.titleCommonNotBg?.iconImage?.setDebounceClickListener {
            finish()
        }
        /**
         * 加载Tab和Fragment
         */
        tabTitles.add("装卸")
        tabTitles.add("零工")
        val loadFragment = LoadUnLoadFeeStandardsDetailsFragment()
        fragments.add(loadFragment)
        val oddJobFragment = OddJobFeeStandardsDetailsFragment()
        fragments.add(oddJobFragment)

        val tabLayout = binding?.tabLayout
        val viewPager = binding?.viewPager
        val adapter = FeeStandardsFragmentAdapter(fragments, this)
        viewPager?.adapter = adapter
        // The adapter must be set before attach(), because attach() fails when the ViewPager2 has
        // no adapter. The !! operators throw if binding or either view is null.
        TabLayoutMediator(
            tabLayout!!,
            viewPager!!,
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                val tabLayoutBinding = DataBindingUtil.inflate<TabFeeStandardsBinding>(
                    LayoutInflater.from(this@FeeStandardsActivity),
                    R.layout.tab_fee_standards,
                    tabLayout,
                    false
                )
                tabLayoutBinding.label.text = tabTitles[position]
                tab.customView = tabLayoutBinding.container
            }).attach()
        // With swiping disabled, pages change only when a tab is tapped, which the mediator
        // forwards to the pager.
        viewPager.isUserInputEnabled = false
    }
}
