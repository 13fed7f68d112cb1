/*
 * Shows a paged list of orders with status SERVICE_COMPLETED, fed by OddJobOrderInvoiceViewModel,
 * with pull-to-refresh and load-more on refreshLayout. onResume starts the first load while the
 * list is empty, and the two refresh listeners start the later ones. Each listener sets
 * getDataType before it loads, so the single LiveData observer knows whether to replace the list
 * or append to it. The observer keeps datas and the adapter in step, and the apply-invoice click
 * reads datas by position to open ApplyInvoiceActivity with that order's details.
 */
package com.galnotia.user.me.invoicing

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.OddJobOrderInvoiceAdapter
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.bean.OddJobOrderBean
import com.galnotia.user.databinding.FragmentOddJobOrderInvoiceBinding
import com.galnotia.user.widget.LoadingDialog

class OddJobOrderInvoiceFragment :
    BaseFragment<FragmentOddJobOrderInvoiceBinding, OddJobOrderInvoiceViewModel>() {
    companion object {
        /**
         * These values go straight to loadOrders, where the view model treats 0 as a request for
         * page 1 and anything else as the next page.
         */
        const val REFRESH = 0
        const val LOAD_MORE = 1
    }

    private var orderStatus: List<String> = listOf("SERVICE_COMPLETED")

    /**
     * Passed as false on every load, and nothing in this class changes it.
     */
    private var invoicingFlag = false
    private var evaluateFlag = true
    private var paymentFlag = true

    lateinit var oddJobOrderInvoiceViewModel: OddJobOrderInvoiceViewModel

    /**
     * Holds the same rows in the same order as the adapter, so a clicked row's position indexes
     * the matching record here.
     */
    var datas = ArrayList<OddJobOrderBean.Record>()
    /**
     * Set before each load from the listeners and read when the result arrives; onResume leaves it
     * unchanged.
     */
    var getDataType = REFRESH

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_odd_job_order_invoice
    }

    override fun initVariableId(): Int {
        return BR.oddJobOrderInvoiceViewModel
    }

    override fun initViewObservable() {
        oddJobOrderInvoiceViewModel = viewModel as OddJobOrderInvoiceViewModel

        oddJobOrderInvoiceViewModel.orderListLiveData.observe(this) {
            LoadingDialog.Controller.dismiss()
            // A refresh replaces the whole list, while a load-more appends the new page.
            if (getDataType == REFRESH) {
                datas.clear()
                datas.addAll(it)
            } else {
                datas.addAll(it)
            }

            // Also reached after a failed refresh, because the view model then posts an empty
            // list.
            if (datas.isEmpty()) {
                binding?.layoutNoData?.rootContainer?.visibility = View.VISIBLE
                binding?.container?.visibility = View.GONE
                binding?.refreshLayout?.finishRefresh()
            } else {
                binding?.layoutNoData?.rootContainer?.visibility = View.GONE
                binding?.container?.visibility = View.VISIBLE
                // Ten is treated as a full page. A page with fewer records, say 7, counts as the
                // last one, so load-more is turned off and messageText is shown. An empty
                // load-more result also lands here: it ends the spinner and adds nothing.
                if (it.size < 10) {
                    binding?.refreshLayout?.setEnableLoadMore(false)
                    binding?.messageText?.visibility = View.VISIBLE
                } else {
                    binding?.refreshLayout?.setEnableLoadMore(true)
                    binding?.messageText?.visibility = View.GONE
                }

                if (getDataType == REFRESH) {
                    binding?.refreshLayout?.finishRefresh()
                    adapter.setOrders(it)
                } else {
                    binding?.refreshLayout?.finishLoadMore()
                    adapter.addOrders(it)
                }
            }
        }
    }

    lateinit var adapter: OddJobOrderInvoiceAdapter

    override fun onResume() {
        super.onResume()
        // Loads only while nothing is shown, so coming back from ApplyInvoiceActivity keeps the
        // list already loaded.
        if (datas.isEmpty()) {
            LoadingDialog.Controller.show(requireContext(), "加载中", false)
            oddJobOrderInvoiceViewModel.loadOrders(REFRESH, "SERVICE_COMPLETED", invoicingFlag)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = OddJobOrderInvoiceAdapter(requireContext())
        binding?.recyclerView?.adapter = adapter
        adapter.setApplyInvoiceListener { position ->
            val order = datas[position]
            startActivity(
                Intent(requireContext(), ApplyInvoiceActivity::class.java)
                    .putExtra("orderType", order.orderType)
                    .putExtra("orderNum", order.releaseNum)
                    .putExtra("orderAmount", order.orderAmount)
            )
        }

        initRefreshLayout()
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    private fun initRefreshLayout() {
        binding?.refreshLayout?.setOnRefreshListener {
            getDataType = REFRESH
            oddJobOrderInvoiceViewModel.loadOrders(REFRESH, "SERVICE_COMPLETED", invoicingFlag)
        }
        binding?.refreshLayout?.setOnLoadMoreListener {
            getDataType = LOAD_MORE
            oddJobOrderInvoiceViewModel.loadOrders(LOAD_MORE, "SERVICE_COMPLETED", invoicingFlag)
        }
    }
}
