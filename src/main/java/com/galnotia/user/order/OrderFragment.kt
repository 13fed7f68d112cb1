/*
 * Hosts two order lists as non-swipeable pages of a ViewPager2 with a linked TabLayout.
 * onViewCreated fills the title list and the fragment list in parallel, hands the fragments to the
 * adapter, then attaches a mediator that labels each tab from the title list by position.
 */
package com.galnotia.user.order

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.OrderFragmentAdapter
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.databinding.FragmentOrderBinding
import com.google.android.material.tabs.TabLayoutMediator

class OrderFragment : BaseFragment<FragmentOrderBinding, OrderViewModel>() {

    private val titleNames = ArrayList<String>()
    private val listFragment = ArrayList<Fragment>()

    private lateinit var orderViewModel: OrderViewModel

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_order
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleNames.add("装卸单")
        titleNames.add("零工单")
        // Keep this order in step with titleNames, since tab position 0 is labelled with the first
        // title and shows the first fragment.
        listFragment.add(LoadUnloadOrderFragment())
        listFragment.add(OddJobOrderListFragment())
        val tabLayout = binding?.tabLayout
        val viewPager = binding?.viewPager
        viewPager?.adapter = OrderFragmentAdapter(listFragment, requireActivity())
        // Attached only after the adapter is set; a null binding makes the !! here throw.
        TabLayoutMediator(
            tabLayout!!,
            viewPager!!,
            TabLayoutMediator.TabConfigurationStrategy { tab, position -> tab.text =
            titleNames[position]
            }).attach()
        // Disables swiping, so pages change only through tab taps.
        viewPager.isUserInputEnabled = false
    }

    override fun initParam(savedInstanceState: Bundle?) {

    }
    override fun initViewObservable() {
        // Casts the base class's generic viewModel for local use.
        orderViewModel = viewModel as OrderViewModel
    }

    override fun initVariableId(): Int {
        // data binding variable id
        return BR.orderViewModel
    }
}
