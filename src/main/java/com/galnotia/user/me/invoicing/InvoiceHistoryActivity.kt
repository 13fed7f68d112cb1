/*
 * Shows a paged invoice history list with pull-to-refresh and load-more. onCreate sets up the
 * adapter, its click handlers and the refresh listeners, then requests the first page. Each page
 * the view model publishes reaches updateInvoiceList. There, loadMode, set by whichever gesture
 * started the fetch, decides whether the page replaces or extends invoiceList and the adapter. Row
 * and button clicks index invoiceList by adapter position, so the two must stay in step.
 */
package com.galnotia.user.me.invoicing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.InvoiceHistoryListAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.InvoiceHistoryBean
import com.galnotia.user.databinding.ActivityInvoiceHistoryBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.io.Serializable

class InvoiceHistoryActivity :
    BaseActivity<ActivityInvoiceHistoryBinding, InvoiceHistoryViewModel>() {

    /**
     * Assigned only in initData. The refresh and load-more handlers and the fetch at the end of
     * onCreate all need it set first, or lateinit throws.
     */
    private lateinit var invoiceHistoryViewModel: InvoiceHistoryViewModel

    lateinit var adapter: InvoiceHistoryListAdapter
    /**
     * 0 means the next page replaces the list and 1 means it is appended. It is written when a
     * fetch starts and read when the result arrives.
     */
    private var loadMode = 0
    /**
     * Mirrors the adapter's data so that click positions resolve to the right record.
     */
    val invoiceList = arrayListOf<InvoiceHistoryBean.Record>()

    override fun initVariableId(): Int {
        return BR.invoiceHistoryViewModel
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_invoice_history
    }

    private fun setRefreshListeners() {
        binding?.refreshLayout?.setOnRefreshListener {
            onRefresh(it)
        }

        binding?.refreshLayout?.setOnLoadMoreListener {
            onLoadMore(it)
        }
    }

    override fun initParam(savedInstanceState: Bundle?) {}
    private fun onRefresh(refreshLayout: RefreshLayout) {
        loadMode = 0
        invoiceHistoryViewModel.fetchInvoiceHistory(loadMode)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        loadMode = 1
        invoiceHistoryViewModel.fetchInvoiceHistory(loadMode)
    }

    /**
     * For example, a refresh returning 7 records clears the list and holds 7. A load more
     * returning 3 then gives 10.
     */
    private fun updateInvoiceList(list: ArrayList<InvoiceHistoryBean.Record>) {
        if (loadMode == 0) {
            invoiceList.clear()
            invoiceList.addAll(list)
        } else {
            invoiceList.addAll(list)
        }

        // The check uses the accumulated list, not the page, so an empty load-more page after
        // earlier data keeps the content visible.
        if (invoiceList.isEmpty()) {
            binding?.noDataLayout?.rootContainer?.visibility = View.VISIBLE
            binding?.noDataLayout?.emptyText?.text = "亲~赶紧去下单吧"
            binding?.contentLayout?.visibility = View.GONE
        } else {
            binding?.noDataLayout?.rootContainer?.visibility = View.GONE
            binding?.contentLayout?.visibility = View.VISIBLE

            // The page size decides the flag: fewer than 10 records passes false to
            // setEnableLoadMore, 10 or more passes true. A page of 7 gives false, and an empty page
            // gives false.
            if (list.size < 10) {
                binding?.refreshLayout?.setEnableLoadMore(false)
            } else {
                binding?.refreshLayout?.setEnableLoadMore(true)
            }

            // The adapter receives the same page the same way as invoiceList, setData on refresh
            // and appendData on load more, keeping positions aligned.
            if (loadMode == 0) {
                binding?.refreshLayout?.finishRefresh()
                adapter.setData(list)
            } else {
                binding?.refreshLayout?.finishLoadMore()
                adapter.appendData(list)
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun initData() {
        invoiceHistoryViewModel = viewModel as InvoiceHistoryViewModel
        // Every emission is treated as one page and interpreted using the current loadMode.
        invoiceHistoryViewModel.invoiceList.observe(this) {
            updateInvoiceList(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this, false).apply {
            fitsSystemWindows(true, R.color.white)
            init()
        }

        binding?.titleCommon?.titleText?.text = "开票历史"
        binding?.titleCommon?.iconImage?.let {
            it.setDebounceClickListener { view ->
                onBackClick(view)
            }
        }

        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        adapter = InvoiceHistoryListAdapter(this)
        binding?.recyclerView?.adapter = adapter
        adapter.setOnItemClickListener {
            val intent = Intent(this, InvoiceDetailsActivity::class.java)
            // The whole record goes to the details screen as a Serializable extra under the key
            // "invoiceHistoryBean".
            intent.putExtra("invoiceHistoryBean", invoiceList[it] as Serializable)
            startActivity(intent)
        }

        // The adapter reports a button type and a row position. Type 0 only shows a toast, 1 opens
        // the record's pdfUrl, and 2 re-applies. Other types are ignored.
        adapter.setOnButtonClickListener { type, position ->
            when (type) {
                0 -> {
                    ToastHelper.show(this, "已送达平台客服")
                }
                1 -> {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(invoiceList[position].pdfUrl))
                    // Checking for a handler first avoids starting an intent that no installed app
                    // can open, and shows a toast instead.
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    } else {
                        ToastHelper.show(this, "未找到可用浏览器")
                    }
                }
                2 -> {
                    // The dialog is shown as non-cancelable before the request starts.
                    LoadingDialog.show(this, "申请中", false)
                    invoiceHistoryViewModel.reApplyInvoice(invoiceList[position].id)
                }
                else -> {}
            }
        }

        setRefreshListeners()
        // loadMode is still 0 here, so the first page replaces the list.
        invoiceHistoryViewModel.fetchInvoiceHistory(loadMode)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object
}
