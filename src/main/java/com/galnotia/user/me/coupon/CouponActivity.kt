/*
 * Shows the user's available coupons as a paged list, with pull-to-refresh and load-more, and
 * opens DisabledCouponActivity when contentLayout is tapped. Each request goes to
 * CouponViewModel.loadCoupons with a load mode and "AVAILABLE". Results come back through the
 * couponList LiveData observed in initData and land in onCouponsLoaded. loadMode is set before
 * each request and read when its result arrives, so it decides whether a batch replaces or extends
 * the local list and the adapter. onResume fetches the first page only while the local list is
 * empty, and it shows a loading dialog that onCouponsLoaded dismisses.
 */
package com.galnotia.user.me.coupon

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.CouponUsableAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityCouponBinding
import com.galnotia.user.bean.CouponListBean
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.LoadingDialog
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout

class CouponActivity : BaseActivity<ActivityCouponBinding, CouponViewModel>() {

    private lateinit var couponViewModel: CouponViewModel
    private lateinit var adapter: CouponUsableAdapter
    private var couponList = ArrayList<CouponListBean.Record>()

    // 0初始化或下拉刷新 1加载更多
    private var loadMode = 0

    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.activity_coupon
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun initVariableId(): Int {
        return BR.couponViewModel
    }

    override fun initData() {
        couponViewModel = viewModel as CouponViewModel
        couponViewModel.couponList.observe(this) {
            onCouponsLoaded(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).apply {
            fitsSystemWindows(true, com.galnotia.user.R.color.color_ff333333)
            init()
        }
        binding?.titleCommon?.titleText?.text = "优惠券"
        binding?.titleCommon?.iconImage?.setDebounceClickListener({ onBackClick(it) })
        binding?.contentLayout?.setDebounceClickListener({ openDisabledCoupons(it) })
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        adapter = CouponUsableAdapter(this)
        binding?.recyclerView?.adapter = adapter
        bindRefreshListeners()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh switches back to mode 0, so the next result replaces the whole list.
        loadMode = 0
        couponViewModel.loadCoupons(loadMode, "AVAILABLE")
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // The same value 1 goes to loadCoupons on every load-more, so loadMode acts as a mode flag
        // for onCouponsLoaded.
        loadMode = 1
        couponViewModel.loadCoupons(loadMode, "AVAILABLE")
    }

    private fun onCouponsLoaded(list: ArrayList<CouponListBean.Record>) {
        LoadingDialog.Controller.dismiss()
        // Example: a refresh that returns 10 items and then a load-more that returns 4 leave 14
        // items locally, and load-more is disabled after the second batch.
        if (loadMode == 0) {
            couponList.clear()
            couponList.addAll(list)
        } else {
            couponList.addAll(list)
        }
        // Emptiness is judged on the merged list. A load-more that returns nothing after earlier
        // data therefore still takes the else branch and calls finishLoadMore.
        if (couponList.isEmpty()) {
            binding?.layoutNoData?.rootContainer?.visibility = View.VISIBLE
            binding?.toolbarLayout?.visibility = View.GONE
            binding?.refreshLayout?.finishRefresh()
        } else {
            binding?.layoutNoData?.rootContainer?.visibility = View.GONE
            binding?.toolbarLayout?.visibility = View.VISIBLE
            // A batch of fewer than 10 items is treated as the end of the data. For example, 7
            // items passes false to setEnableLoadMore, and 10 passes true.
            if (list.size < 10) {
                binding?.refreshLayout?.setEnableLoadMore(false)
            } else {
                binding?.refreshLayout?.setEnableLoadMore(true)
            }
            if (loadMode == 0) {
                binding?.refreshLayout?.finishRefresh()
                // The adapter gets the same batch that was merged locally: setCoupons replaces its
                // rows, and appendCoupons adds to them.
                adapter.setCoupons(list)
            } else {
                binding?.refreshLayout?.finishLoadMore()
                adapter.appendCoupons(list)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning from DisabledCouponActivity does not reload once coupons are shown. An empty
        // result, however, leads to a fresh request on every resume. loadMode starts at 0, so the
        // first result replaces the list.
        if (couponList.isEmpty()) {
            LoadingDialog.Controller.show(this, "加载中", false)
            couponViewModel.loadCoupons(0, "AVAILABLE")
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun openDisabledCoupons(view: View) {
        startActivity(Intent(this, DisabledCouponActivity::class.java))
    }

    private fun bindRefreshListeners() {
        // Both callbacks only set loadMode and issue the request; the layout's spinners are
        // stopped later in onCouponsLoaded.
        binding?.refreshLayout?.setOnRefreshListener {
            onRefresh(it)
        }
        binding?.refreshLayout?.setOnLoadMoreListener {
            onLoadMore(it)
        }
    }

    companion object
}
