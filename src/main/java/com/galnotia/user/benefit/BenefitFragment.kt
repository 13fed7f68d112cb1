/*
 * Shows a tabbed pager on the benefit page with one tab. onViewCreated fills titleNames and
 * listFragment in parallel, so index i of each describes the same page. The pager gets an
 * OrderFragmentAdapter over listFragment, and a TabLayoutMediator labels each tab from titleNames
 * by position. BenefitViewModel is only cast and stored here; nothing observes it.
 */
package com.galnotia.user.benefit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.galnotia.user.R
import com.galnotia.user.adapter.OrderFragmentAdapter
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.databinding.FragmentBenefitBinding
import com.google.android.material.tabs.TabLayoutMediator

class BenefitFragment : BaseFragment<FragmentBenefitBinding, BenefitViewModel>() {
    /**
     * Must stay the same length as listFragment, because the mediator reads titleNames[position]
     * for every page the adapter reports.
     */
    private val titleNames = ArrayList<String>()

    private val listFragment = ArrayList<Fragment>()

    private lateinit var benefitViewModel: BenefitViewModel

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun initViewObservable() {
        benefitViewModel = viewModel as BenefitViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleNames.add("优惠券")

        val notGetCouponFragment = NotGetCouponFragment()
        listFragment.add(notGetCouponFragment)

        val tabLayout = binding?.tabLayout
        val viewPager = binding?.viewPager
        val adapter = OrderFragmentAdapter(listFragment, requireActivity())
        viewPager?.adapter = adapter
        // the pager needs its adapter before the mediator is attached
        TabLayoutMediator(
            tabLayout!!,
            viewPager!!
        ) { tab, position ->
            tab.text = titleNames[position]
        }.attach()
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_benefit
    }

    override fun initVariableId(): Int {
        return com.galnotia.user.BR.benefitViewModel
    }


}
