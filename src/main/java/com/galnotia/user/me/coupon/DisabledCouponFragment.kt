/*
 * Lists coupons of one status in a pull-to-refresh RecyclerView, loading pages through
 * DisabledCouponViewModel.loadCoupons and drawing each page that arrives on its coupons LiveData.
 * Each request first records in getDataType whether it is a refresh or a load-more. The observer
 * uses that flag to replace or extend both datas and the adapter. initViewObservable must run
 * before onResume or the refresh listeners, because they use disabledCouponViewModel, which it
 * assigns.
 */
package com.galnotia.user.me.coupon

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.CouponDisabledAdapter
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.bean.CouponListBean
import com.galnotia.user.databinding.FragmentDisabledCouponBinding
import com.galnotia.user.widget.LoadingDialog

class DisabledCouponFragment() :
    BaseFragment<FragmentDisabledCouponBinding, DisabledCouponViewModel>() {
    // The status is kept in the arguments, so a fragment the system recreates keeps it.
    constructor(status: String) : this() {
        arguments = Bundle().apply { putString("status", status) }
    }
    /**
     * Requires the fragment to have been created with the status constructor; without arguments
     * requireArguments throws, and a missing key fails on !!.
     */
    private val status get() = requireArguments().getString("status")!!
    lateinit var disabledCouponViewModel: DisabledCouponViewModel
    /**
     * REFRESH or LOAD_MORE for the request in flight; it starts as REFRESH, which the first load
     * in onResume relies on since that call does not set it.
     */
    var getDataType = 0
    var datas = ArrayList<CouponListBean.Record>()
    lateinit var adapter: CouponDisabledAdapter

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_disabled_coupon
    }

    override fun initVariableId(): Int {
        return BR.disabledCouponViewModel
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = CouponDisabledAdapter(requireContext(), status)
        binding?.recyclerView?.adapter = adapter
        initRefreshLayout()
    }

    private fun initRefreshLayout() {
        //下拉刷新与上拉加载监听
        binding?.refreshLayout?.setOnRefreshListener {
            getDataType = REFRESH
            disabledCouponViewModel.loadCoupons(REFRESH, status)
        }
        binding?.refreshLayout?.setOnLoadMoreListener {
            getDataType = LOAD_MORE
            disabledCouponViewModel.loadCoupons(LOAD_MORE, status)
        }
    }

    override fun initViewObservable() {
        disabledCouponViewModel = viewModel as DisabledCouponViewModel
        //优惠券列表
        disabledCouponViewModel.coupons.observe(this) {
            LoadingDialog.dismiss()
            // On refresh datas becomes exactly this page; on load-more it grows, for example 10
            // shown plus a 4-item page gives 14.
            if (getDataType == REFRESH) {
                datas.clear()
                datas.addAll(it)
            } else {
                datas.addAll(it)
            }
            // Emptiness is judged on all records, so an empty load-more page after earlier ones
            // keeps the list visible.
            if (datas.isEmpty()) {
                binding?.noDataLayout?.rootContainer?.visibility = View.VISIBLE
                binding?.listContainer?.visibility = View.GONE
                binding?.refreshLayout?.finishRefresh()
            } else {
                binding?.noDataLayout?.rootContainer?.visibility = View.GONE
                binding?.listContainer?.visibility = View.VISIBLE
                // The flag given to setEnableLoadMore depends only on the size of this page: 9
                // items gives false, 10 or more gives true.
                if (it.size < 10) {
                    binding?.refreshLayout?.setEnableLoadMore(false)
                } else {
                    binding?.refreshLayout?.setEnableLoadMore(true)
                }

                // The adapter receives only the new page, replaceData on refresh and appendData on
                // load-more, matching what was done to datas.
                if (getDataType == REFRESH) {
                    binding?.refreshLayout?.finishRefresh()
                    //刷新数据
                    adapter.replaceData(it)
                } else {
                    binding?.refreshLayout?.finishLoadMore()
                    adapter.appendData(it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Loads the first page only while nothing is shown yet, so returning to the tab does not
        // reload an existing list.
        if (datas.isEmpty()) {
            LoadingDialog.show(requireContext(), "加载中", false)
            disabledCouponViewModel.loadCoupons(0, status)
        }
    }

    companion object {
        const val REFRESH = 0
        const val LOAD_MORE = 1
    }
}
