/*
 * Hosts two invoice order lists as tabs in a ViewPager. The titles and fragments lists are built
 * in the same index order, and TabLayoutMediator labels each tab from titles by its page index.
 * The tab that opens first comes from the "position" intent extra.
 */
package com.galnotia.user.me.invoicing

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.OrderFragmentAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityOrderInvoiceBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar

class OrderInvoiceActivity : BaseActivity<ActivityOrderInvoiceBinding, OrderInvoiceViewModel>() {
    private var titles = ArrayList<String>()
    private var fragments = ArrayList<Fragment>()

    private var position = 0
    override fun initVariableId(): Int {
        return BR.orderInvoiceViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).fitsSystemWindows(true, R.color.white).init()

        // Defaults to the first tab when the extra is absent.
        position = intent.getIntExtra("position", 0)

        binding?.titleCommon?.titleText?.text = "开发票"

        binding?.titleCommon?.iconImage?.setDebounceClickListener {
            finish()
        }

        // Titles must be added in the same order as the fragments below, because tab i shows
        // titles[i] over fragments[i].
        titles.add("装卸")
        titles.add("临时工")

        fragments.add(LoadUnLoadOrderInvoiceFragment())
        fragments.add(OddJobOrderInvoiceFragment())

        val tabLayout = binding?.tabLayout
        val viewPager = binding?.viewPager

        val fragmentAdapter = OrderFragmentAdapter(fragments, this)

        viewPager?.adapter = fragmentAdapter

        // The adapter is set before attach is called, since TabLayoutMediator needs the pager's
        // adapter when it attaches.
        TabLayoutMediator(tabLayout!!, viewPager!!, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.text = titles[position]
        }).attach()
        // Selected after attach, so the tab strip follows the chosen page.
        viewPager.currentItem = position
    }

    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.activity_order_invoice
    }

    override fun initParam(savedInstanceState: Bundle?) {

    }
}
