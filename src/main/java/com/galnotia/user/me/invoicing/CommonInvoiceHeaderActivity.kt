/*
 * Shows the user's saved invoice headers in a pull-to-refresh list with paging. It opens
 * AddCommonInvoiceActivity either blank, to add a header, or with a tapped header as an extra, to
 * edit it. Each initial load, pull, load-more or bus event first sets loadMode and then asks the
 * view model to load. Results arrive through headerList, and onInvoiceHeadersChanged reads
 * loadMode at that moment to decide between replacing and appending. invoiceHeaders mirrors the
 * adapter's contents so clicks can map a position to a header.
 */
package com.galnotia.user.me.invoicing

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.CommonInvoiceHeaderAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.CommonInvoiceHeader
import com.galnotia.user.databinding.ActivityCommonInvoiceHeaderBinding
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.setDebounceClickListener
import com.gyf.immersionbar.ktx.immersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.io.Serializable

/**
 * @ClassName：CommonInvoiceHeaderActivity
 * @Description：常用发票抬头页面
 */
class CommonInvoiceHeaderActivity : BaseActivity<ActivityCommonInvoiceHeaderBinding, CommonInvoiceHeaderViewModel>() {

    /**
     * Assigned in initData; the loadInvoiceHeaders call at the end of onCreate throws if this
     * lateinit is still unset then.
     */
    private lateinit var commonInvoiceHeaderViewModel: CommonInvoiceHeaderViewModel
    lateinit var adapter: CommonInvoiceHeaderAdapter
    /**
     * Shared between request and response: the handler reads whatever value was set by the most
     * recent load trigger.
     */
    private var loadMode = 0
    /**
     * Local copy kept in the adapter's order, used only to look up the tapped header by position.
     */
    val invoiceHeaders = arrayListOf<CommonInvoiceHeader.InvoiceHeader>()

    override fun initVariableId(): Int {
        return BR.commonInvoiceHeaderViewModel
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_common_invoice_header
    }

    override fun initData() {
        commonInvoiceHeaderViewModel = viewModel as CommonInvoiceHeaderViewModel

        // Lifecycle-bound observer, so results are not delivered after this activity is destroyed.
        commonInvoiceHeaderViewModel.headerList.observe(this) {
            onInvoiceHeadersChanged(it)
        }

    }

    override fun initParam(savedInstanceState: Bundle?) {
        // observeForever ignores the lifecycle, which is why onDestroy must remove refreshObserver
        // or the activity stays referenced by the bus.
        LiveDataBus.with<Boolean>("addCommonInvoiceHeader").observeForever(refreshObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar {
            fitsSystemWindows(true, R.color.white)
        }
        //设置标题
        binding?.titleCommon?.titleText?.text = "常用发票抬头"

        binding?.titleCommon?.iconImage?.setDebounceClickListener {
          onBackClick(it)

        }

        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)

        adapter = CommonInvoiceHeaderAdapter(this)
        binding?.recyclerView?.adapter = adapter

        adapter.setOnItemClickListener { position ->
            //编辑常用发票抬头
            val intent = Intent(this, AddCommonInvoiceActivity::class.java)
                // The position indexes the local list, so it must be in step with the adapter; the
                // cast is needed for putExtra to accept the header.
                intent.putExtra("commonInvoiceHeader", invoiceHeaders[position] as Serializable)
            startActivity(intent)
        }

        binding?.amountText?.setDebounceClickListener{
            onAddClick(it)
        }

        initRefreshListeners()

        // First page loads in replace mode, matching loadMode's initial value of 0.
        commonInvoiceHeaderViewModel.loadInvoiceHeaders(0)
    }

    private fun initRefreshListeners() {
        binding?.refreshLayout?.setOnRefreshListener {
            onRefreshPulled(it)
        }

        binding?.refreshLayout?.setOnLoadMoreListener {
            onLoadMorePulled(it)
        }
    }

    private fun onRefreshPulled(refreshLayout: RefreshLayout) {
        loadMode = 0
        commonInvoiceHeaderViewModel.loadInvoiceHeaders(loadMode)
    }

    private fun onLoadMorePulled(refreshLayout: RefreshLayout) {
        loadMode = 1
        commonInvoiceHeaderViewModel.loadInvoiceHeaders(loadMode)
    }
    /**
     * loadMode decides between replace and append: 0 clears the local list first, and any other
     * value adds to it. The local list must match the adapter's order, since item clicks read it by
     * position.
     */
    private fun onInvoiceHeadersChanged(list: ArrayList<CommonInvoiceHeader.InvoiceHeader>) {
        if (loadMode == 0) {
            invoiceHeaders.clear()
            invoiceHeaders.addAll(list)
        } else {
            invoiceHeaders.addAll(list)
        }
        // The combined list is checked, so an empty append page after earlier results still keeps
        // the content visible.
        if (invoiceHeaders.isEmpty()) {
            binding?.noDataLayout?.rootContainer?.visibility = View.VISIBLE
            binding?.contentLayout?.visibility = View.GONE
            binding?.refreshLayout?.finishRefresh()
            return
        }

        binding?.noDataLayout?.rootContainer?.visibility = View.GONE

        binding?.contentLayout?.visibility = View.VISIBLE

        // A batch of fewer than 10 items is treated as the last one. For example, 7 items passes
        // false to setEnableLoadMore and 10 passes true.
        if (list.size < 10) {
            binding?.refreshLayout?.setEnableLoadMore(false)
        } else {
            binding?.refreshLayout?.setEnableLoadMore(true)
        }

        // In replace mode the adapter gets the same batch that now fills invoiceHeaders; in append
        // mode both gain the same batch, keeping positions aligned.
        if (loadMode == 0) {
            binding?.refreshLayout?.finishRefresh()
            adapter.setDatas(list)
        } else {
            binding?.refreshLayout?.finishLoadMore()
            adapter.addDatas(list)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onAddClick(view: View) {
        val intent = Intent(this, AddCommonInvoiceActivity::class.java)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        LiveDataBus.with<Boolean>("addCommonInvoiceHeader").removeObserver(refreshObserver)
    }

    /**
     * Held in a property so the identical instance can be passed to removeObserver in onDestroy.
     */
    private val refreshObserver = Observer<Boolean> {
        onHeaderAdded(it)
    }

    private fun onHeaderAdded(added: Boolean) {
        // Only a true value reloads, and it resets loadMode to 0 so the result replaces the list.
        if (added) {
            loadMode = 0
            commonInvoiceHeaderViewModel.loadInvoiceHeaders(loadMode)
        }

    }


}
