/*
 * Hosts four tab fragments in one container and switches between them from a bottom navigation
 * bar, hiding the current fragment and showing the chosen one (or adding it on first use) in a
 * single transaction, while restyling the status bar per tab through ImmersionBar. On creation it
 * opens the home tab, asks MainViewModel to bind the JPush registration ID when both that ID and a
 * stored token exist, and starts an upgrade check. From initParam until onDestroy it listens on
 * two LiveDataBus keys: an upgrade strategy builds an UpdateDialog whose listener starts the
 * download, and a true logout flag finishes the activity. Back must be pressed twice within two
 * seconds to leave.
 */
package com.galnotia.user

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.lifecycle.Observer
import com.tencent.upgrade.core.UpgradeManager
import cn.jpush.android.api.JPushInterface
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.benefit.BenefitFragment
import com.galnotia.user.callback.InitCallback
import com.galnotia.user.databinding.ActivityMainBinding
import com.galnotia.user.home.HomeFragment
import com.galnotia.user.me.MeFragment
import com.galnotia.user.order.OrderFragment
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.widget.ToastHelper
import com.galnotia.user.widget.UpdateDialog
import com.gyf.immersionbar.ImmersionBar
import com.tencent.upgrade.bean.UpgradeStrategy

class MainActivity : BaseActivity<ActivityMainBinding, MainViewModel>() {

    /**
     * switchTab compares against these indices by equality in its when branches, so any value
     * outside 0 to 3 matches no branch.
     */
    companion object {
        internal const val CONTAINER_ID = R.id.container
        val HOME_TAB_INDEX = 0
        val ORDER_TAB_INDEX = 1
        val BENEFIT_TAB_INDEX = 2
        val ME_TAB_INDEX = 3
    }

    /**
     * Holds the fragment shown last, which switchTab hides when another tab is chosen; each of the
     * four tab fields stays null until its tab is first opened.
     */
    private var currentFragment: androidx.fragment.app.Fragment? = null
    private var homeFragment: HomeFragment? = null
    private var orderFragment: OrderFragment? = null
    private var benefitFragment: BenefitFragment? = null
    private var meFragment: MeFragment? = null

    private lateinit var mainViewModel: MainViewModel
    /**
     * Starts at zero, so the first back press is always far more than 2000 ms after it and only
     * shows the toast.
     */
    private var lastBackPressTime = 0L

    override fun onBackPressed() {
        // Example: presses at 10000 ms and 11500 ms differ by 1500, under 2000, so the second
        // exits; a press at 12500 instead differs by 2500 and only restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            super.onBackPressed()
        } else {
            lastBackPressTime = System.currentTimeMillis()
            ToastHelper.show(this, "再按一次退出应用")
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.activity_main

    override fun initVariableId(): Int = BR.mainViewModel

    override fun initData() {
        // The cast exposes setRegistrationId, which onCreate calls.
        mainViewModel = viewModel as MainViewModel
    }

    override fun initParam(savedInstanceState: Bundle?) {
        // observeForever is not bound to a lifecycle, so onDestroy removes these same observer
        // instances by hand.
        LiveDataBus.with<UpgradeStrategy>("updateApp").observeForever(updateObserver)
        LiveDataBus.with<Boolean>("logOut").observeForever(logOutObserver)
    }

    private val logOutObserver = Observer<Boolean> {
        handleLogOut(it)
    }

    private fun handleLogOut(logOut: Boolean) {
        if (logOut) {
            finish()
        }
    }

    /**
     * Unknown item IDs fall back to the home tab, and returning true lets the navigation bar mark
     * the item as selected.
     */
    private fun onNavItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.home -> switchTab(HOME_TAB_INDEX)
            R.id.navigation_order -> switchTab(ORDER_TAB_INDEX)
            R.id.benefit -> switchTab(BENEFIT_TAB_INDEX)
            R.id.me -> switchTab(ME_TAB_INDEX)
            else -> switchTab(HOME_TAB_INDEX)
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null tint list keeps the icons' own colors instead of tinting them.
        binding?.navigationBar?.setItemIconTintList(null)
        // Gives the first switchTab call a non-null current fragment, since each branch hides it
        // with !! when it differs from the target tab.
        currentFragment = HomeFragment()
        switchTab(HOME_TAB_INDEX)
        binding?.navigationBar?.setOnNavigationItemSelectedListener {
            onNavItemSelected(it)
        }

        val token = PreferenceStore.obtain(this).getString("token")

        val id = JPushInterface.getRegistrationID(this)
        Log.d("极光id", id)
        // On this path binding is skipped when either the push ID or the saved token is null or
        // empty.
        if (!id.isNullOrEmpty() && !token.isNullOrEmpty()) {
            mainViewModel.setRegistrationId(id)
        }


        checkForUpgrade()

    }

    private val updateObserver = Observer<UpgradeStrategy> {
        handleUpgradeStrategy(it)
    }

    private fun handleUpgradeStrategy(strategy: UpgradeStrategy?) {
        // A null strategy does nothing.
        strategy?.let {
            UpdateDialog(this, strategy).setUpdateListener {
                UpgradeManager.getInstance().startDownload()
            }
        }

    }

    private fun checkForUpgrade() {
        UpgradeManager.getInstance().checkUpgrade(true, null, InitCallback())
    }

    override fun onDestroy() {
        super.onDestroy()

        // Same keys and observer instances as registered in initParam.
        LiveDataBus.with<UpgradeStrategy>("updateApp").removeObserver(updateObserver)
        LiveDataBus.with<Boolean>("logOut").removeObserver(logOutObserver)
    }

    fun switchTab(tabIndex: Int) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Every branch follows the same steps: style the status bar, add the fragment with a tag
        // on its first visit or show it afterwards, then hide the previous fragment only if it is
        // a different one, so reselecting the current tab just shows it again.
        when (tabIndex) {
            HOME_TAB_INDEX -> {
                ImmersionBar.with(this, false).apply { fitsSystemWindows(true, R.color.status_bar_normal) }.init()
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                    fragmentTransaction.add(CONTAINER_ID, homeFragment!!, "首页")
                } else {
                    fragmentTransaction.show(homeFragment!!)
                }
                if (currentFragment != homeFragment) {
                    fragmentTransaction.hide(currentFragment!!)
                    currentFragment = homeFragment
                }
            }
            ORDER_TAB_INDEX -> {

                ImmersionBar.with(this, false).apply { fitsSystemWindows(true, R.color.white) }.init()

                if (orderFragment == null) {
                    orderFragment = OrderFragment()
                    fragmentTransaction.add(CONTAINER_ID, orderFragment!!, "订单")
                } else {
                    fragmentTransaction.show(orderFragment!!)
                }
                if (currentFragment != orderFragment) {
                    fragmentTransaction.hide(currentFragment!!)
                    currentFragment = orderFragment
                }
            }

            BENEFIT_TAB_INDEX -> {

                ImmersionBar.with(this, false).apply { fitsSystemWindows(true, R.color.status_bar_tab_selected) }.init()

                if (benefitFragment == null) {
                    benefitFragment = BenefitFragment()
                    fragmentTransaction.add(CONTAINER_ID, benefitFragment!!, "工作台")
                } else {
                    fragmentTransaction.show(benefitFragment!!)
                }
                if (currentFragment != benefitFragment) {
                    fragmentTransaction.hide(currentFragment!!)
                    currentFragment = benefitFragment

                }
            }

            ME_TAB_INDEX -> {

                ImmersionBar.with(this, false).apply { fitsSystemWindows(true, R.color.status_bar_tab_selected) }.init()

                if (meFragment == null) {
                    meFragment = MeFragment()
                    fragmentTransaction.add(CONTAINER_ID, meFragment!!, "我的")
                } else {
                    fragmentTransaction.show(meFragment!!)
                }
                if (currentFragment != meFragment) {
                    fragmentTransaction.hide(currentFragment!!)
                    currentFragment = meFragment
                }
            }
        }
        // commit schedules the transaction on the fragment manager, so the show and hide take
        // effect after this method returns.
        fragmentTransaction.commit()
    }

}
