/*
 * Shows a pageable list of orders, filtered by status SERVICE_COMPLETED and two true flags, and
 * opens ApplyInvoiceActivity for a tapped row. Page 1 is requested on the first resume or on
 * pull-to-refresh, and the next page on load-more. Each reply from the view model's orders either
 * replaces or extends both datas and the adapter, so a tapped position can be looked up in datas.
 */
package com.galnotia.user.me.invoicing

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.LoadUnLoadInvoiceListAdapter
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.bean.LoadUnLoadOrderBean
import com.galnotia.user.databinding.FragmentLoadUnloadOrderInvoiceBinding
import com.galnotia.user.widget.LoadingDialog

class LoadUnLoadOrderInvoiceFragment:BaseFragment<FragmentLoadUnloadOrderInvoiceBinding, LoadUnloadOrderInvoiceViewModel>(){

    lateinit var adapter: LoadUnLoadInvoiceListAdapter
    /**
     * Set just before each fetch and read when the reply arrives, to decide whether that reply
     * replaces or extends the list.
     */
    var getDataType = REFRESH
    /**
     * Holds the adapter's rows in the same order, because the apply-invoice listener indexes into
     * it by adapter position.
     */
    var datas = ArrayList<LoadUnLoadOrderBean.Record>()
    /**
     * Assigned in initViewObservable. onResume and the refresh listeners use it, so they must not
     * run before that assignment or the lateinit access throws.
     */
    lateinit var loadUnloadOrderInvoiceViewModel:LoadUnloadOrderInvoiceViewModel
    /**
     * These three filters are sent unchanged with every request.
     */
    private var orderStatus =listOf("SERVICE_COMPLETED")
    private var evaluateFlag:Boolean = true
    private var paymentFlag: Boolean = true

    companion object {
        const val REFRESH = 0
        const val LOAD_MORE = 1
    }

    override fun initVariableId() = BR.loadUnloadOrderInvoiceViewModel

    override fun initContentView(savedInstanceState: Bundle?): Int =
        R.layout.fragment_load_unload_order_invoice


    private fun initRefreshLayout() {
        binding?.refreshLayout?.setOnRefreshListener {
            getDataType = REFRESH
            loadUnloadOrderInvoiceViewModel.fetchOrders(
                REFRESH,
                orderStatus,
                evaluateFlag,
                paymentFlag
            )
        }
        binding?.refreshLayout?.setOnLoadMoreListener {
            getDataType = LOAD_MORE
            loadUnloadOrderInvoiceViewModel.fetchOrders(
                LOAD_MORE,
                orderStatus,
                evaluateFlag,
                paymentFlag
            )
        }
    }

    override fun initParam(savedInstanceState: Bundle?) {

    }

    override fun initViewObservable() {
        loadUnloadOrderInvoiceViewModel = viewModel as LoadUnloadOrderInvoiceViewModel
        // Every fetchOrders outcome (success, failure and error) posts here, so this is where the
        // loading dialog shown in onResume is dismissed.
        loadUnloadOrderInvoiceViewModel.orders.observe(this){
            LoadingDialog.dismiss()
            // For example, with 25 rows held, a 10-row reply leaves 10 rows on REFRESH and 35 on
            // LOAD_MORE.
            if (getDataType == REFRESH) {
                datas.clear()
                datas.addAll(it)
            } else {
                datas.addAll(it)
            }
            // Emptiness is judged on the whole list, so an empty load-more reply after earlier
            // rows still keeps the list visible.
            if (datas.isEmpty()) {
                binding?.noData?.rootContainer?.visibility = View.VISIBLE
                binding?.container?.visibility = View.GONE
                binding?.refreshLayout?.finishRefresh()
            }else {
                binding?.noData?.rootContainer?.visibility = View.GONE
                binding?.container?.visibility = View.VISIBLE
                // A page shorter than 10 items means there is nothing more to load
                if (it.size < 10) {
                    binding?.refreshLayout?.setEnableLoadMore(false)
                    binding?.textView?.visibility = View.VISIBLE
                } else {
                    binding?.refreshLayout?.setEnableLoadMore(true)
                    binding?.textView?.visibility = View.GONE
                }
                // The adapter gets the same replace-or-append as datas, which keeps the two
                // aligned by position.
                if (getDataType == REFRESH) {
                    binding?.refreshLayout?.finishRefresh()
                    adapter.setData(it)
                } else {
                    binding?.refreshLayout?.finishLoadMore()
                    adapter.appendData(it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetches only while nothing is held, so returning to a filled list keeps it, while an
        // empty result makes the next resume fetch again.
        if (datas.isEmpty()) {
            LoadingDialog.show(requireContext(), "加载中", false)
            loadUnloadOrderInvoiceViewModel.fetchOrders(
                REFRESH,
                orderStatus,
                evaluateFlag,
                paymentFlag
            )
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = LoadUnLoadInvoiceListAdapter(requireContext())
        binding?.recyclerView?.adapter = adapter
        adapter.setOnApplyInvoiceListener {
            // it is the adapter position. The amount is passed as a string extra.
            val record = datas[it]
            val intent = Intent(requireContext(), ApplyInvoiceActivity::class.java)
            intent.putExtra("orderType", record.orderType)
            intent.putExtra("orderNum", record.orderNum)
            intent.putExtra("orderAmount", record.orderAmount.toString())
            startActivity(intent)
        }
        initRefreshLayout()
    }

}
