/*
 * Shows an order screen with the same layout, binding variable and view model type as
 * HomeLoadUnLoadOrderFragment. BaseFragment calls the overridden hooks, and initViewObservable
 * stores the cast viewModel for later use.
 */
package com.galnotia.user.home

import android.os.Bundle
import android.view.View

import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.databinding.FragmentHomeCreateOrderBinding

/**
 * 零工下单页
 */
class HomeOddJobOrderFragment : BaseFragment<FragmentHomeCreateOrderBinding, HomeCreateOrderViewModel>() {
    /**
     * Assigned only in initViewObservable; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var createOrderViewModel: HomeCreateOrderViewModel



    /**
     * 初始化ViewModel
     */
    override fun initViewObservable() {
        createOrderViewModel = viewModel as HomeCreateOrderViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_home_create_order
    }

    // 数据绑定中 ViewModel 变量的 id
    override fun initVariableId(): Int {
        return BR.createOrderViewModel
    }
}
