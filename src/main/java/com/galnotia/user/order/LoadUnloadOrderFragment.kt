/*
 * Builds a seven-tab order screen in which each tab pages to a LoadUnLoadOrderListFragment. Each
 * list fragment gets an index, a list of status strings and two nullable boolean filters. The
 * pages are hosted in a pager through OrderFragmentAdapter. TabLayoutMediator links tabs to pages
 * and labels each custom tab from titleNames at the same position. titleNames and listFragment are
 * therefore parallel lists that must keep the same order and length.
 */
package com.galnotia.user.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.OrderFragmentAdapter
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.databinding.FragmentLoadUnloadOrderBinding
import com.galnotia.user.databinding.TabMyOrderBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class LoadUnloadOrderFragment : BaseFragment<FragmentLoadUnloadOrderBinding,LoadUnLoadOrderViewModel>() {

    /**
     * Filled by casting the base class's viewModel in initViewObservable. Nothing else in this
     * class reads it.
     */
    private var loadUnLoadOrderViewModel: LoadUnLoadOrderViewModel? = null
    /**
     * Tab labels, where index i labels page i of listFragment.
     */
    private val titleNames = arrayListOf<String>()
    private val listFragment = arrayListOf<Fragment>()


    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_load_unload_order
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }


    override fun initViewObservable() {
        loadUnLoadOrderViewModel = viewModel as LoadUnLoadOrderViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleNames.add("全部")
        titleNames.add("待接单")
        titleNames.add("进行中")
        titleNames.add("待支付")
        titleNames.add("待评价")
        titleNames.add("已完成")
        titleNames.add("已取消")

        // The "all" tab passes a single empty status string and leaves both flags null.
        val fragmentAll = LoadUnLoadOrderListFragment(0, listOf(""), null, null)
        val fragmentUnaccepted =
            LoadUnLoadOrderListFragment(1, listOf("CREATED"), false, false)
        val fragmentUnderway =
            LoadUnLoadOrderListFragment(
                2,
                listOf("ORDER_ACCEPTED", "DEPARTED", "SERVICE_STARTED"),
                false,
                false
            )

        // The unpaid, unevaluated and completed tabs all query "SERVICE_COMPLETED". They differ
        // only in the two boolean arguments: (null, false), (false, true) and (null, true).
        val fragmentUnpaid =
            LoadUnLoadOrderListFragment(3, listOf("SERVICE_COMPLETED"), null, false)

        val fragmentUnEvaluated =
            LoadUnLoadOrderListFragment(4, listOf("SERVICE_COMPLETED"), false, true)

        val fragmentCompleted =
            LoadUnLoadOrderListFragment(5, listOf("SERVICE_COMPLETED"), null, true)

        val fragmentCanceled =
            LoadUnLoadOrderListFragment(6, listOf("CANCELLED"), null, null)


        listFragment.add(fragmentAll)
        listFragment.add(fragmentUnaccepted)
        listFragment.add(fragmentUnderway)
        listFragment.add(fragmentUnpaid)
        listFragment.add(fragmentUnEvaluated)
        listFragment.add(fragmentCompleted)
        listFragment.add(fragmentCanceled)

        val tabLayout = binding?.tabLayout
        val viewPager = binding?.viewPager



        // With the limit equal to the page count (7), every page is kept alive instead of being
        // rebuilt when swiped away.
        viewPager?.offscreenPageLimit = listFragment.size
        // If the fragment has no activity, the adapter is set to null.
        viewPager?.adapter = activity?.let {
            OrderFragmentAdapter(listFragment, it)
        }


        // These !! calls throw if the binding or either view is null at this point.
        TabLayoutMediator(tabLayout!!, viewPager!!, TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->

            var tabBinding = DataBindingUtil.inflate<TabMyOrderBinding>(
                LayoutInflater.from(context),
                R.layout.tab_my_order,
                tabLayout,false
            )
            // position runs 0 to 6 over the seven pages, matching the seven titles added above.
            tabBinding.label.text = titleNames[position]
            tab.customView = tabBinding.tabContainer

        }).attach()


    }

    /**
     * Returns the generated binding id for the layout variable tied to this fragment's view model.
     */
    override fun initVariableId(): Int {
        return BR.loadUnLoadOrderViewModel

    }

}
