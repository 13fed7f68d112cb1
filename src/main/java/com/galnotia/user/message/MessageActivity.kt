/*
 * Builds a two-tab message screen. onCreate styles the status bar, sets the title, and wires the
 * back icon to finish(). It then fills the parallel titles and fragments lists with list fragments
 * for types 0 and 1 and gives the fragments to the pager. TabLayoutMediator names each tab from
 * titles by its page position. Both lists must be filled before attach(), because labelling the
 * tabs reads titles.
 */
package com.galnotia.user.message

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.MessageFragmentAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityMessageBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar

class MessageActivity :
    BaseActivity<ActivityMessageBinding, MessageViewModel>() {

    /**
     * titles and fragments are kept in step: entry i of titles labels the page that shows entry i
     * of fragments.
     */
    private var titles = ArrayList<String>()
    private var fragments = ArrayList<Fragment>()


    private fun onBackClick(view:View) {
        finish()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // position indexes titles directly, so titles needs one entry for every page the adapter
        // reports, or this throws.
        tab.text = titles[position];
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.fitsSystemWindows(true, R.color.text_333333_color)
        immersionBar.init()

        binding?.titleLayout?.titleText?.text = "消息通知"

        binding?.titleLayout?.iconImage?.setDebounceClickListener({
            onBackClick(it)
        })

        titles.add("系统通知")
        titles.add("订单消息")
        // Adding the type 0 fragment before the type 1 fragment fixes their page order, and so
        // their tab order.
        var systemFragment = MessageListFragment(0)
        fragments.add(systemFragment)
        var orderFragment = MessageListFragment(1)
        fragments.add(orderFragment)

        var tabLayout = binding?.tabBar
        var viewPager = binding?.pageContainer
        var fragmentAdapter = MessageFragmentAdapter(fragments, this)
        viewPager?.adapter = fragmentAdapter
        // The !! operators throw if the binding or either view is null; attach() then labels each
        // tab through configureTab.
        TabLayoutMediator(tabLayout!!, viewPager!!, TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
            configureTab(tab, position)
        }).attach()
    }

    override fun getLayoutId(savedInstanceState: Bundle?) = R.layout.activity_message

    // data binding variable id of the view model
    override fun initVariableId() = BR.messageViewModel

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
    }

}
