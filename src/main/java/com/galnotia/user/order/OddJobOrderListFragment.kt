/*
 * Shows a paged, pull-to-refresh list of odd-job orders and keeps it in step with order events
 * from a shared bus. Refresh and load-more set getDataType and request a page, and the orderList
 * observer uses that flag to replace or append rows. Bus events for TEMPORARY_WORKERS orders fetch
 * a single order, which replaces its matching row or is inserted at the top. datas and the
 * adapter's orders must hold the same records in the same order, because one position indexes
 * both.
 */
package com.galnotia.user.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.OddJobOrderListAdapter
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.bean.OddJobOrderBean
import com.galnotia.user.bean.RefreshOrderBean
import com.galnotia.user.databinding.FragmentOddJobOrderListBinding
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.widget.LoadingDialog

class OddJobOrderListFragment : BaseFragment<FragmentOddJobOrderListBinding, OddJobOrderListViewModel>() {

    lateinit var oddJobOrderListViewModel: OddJobOrderListViewModel

    lateinit var adapter: OddJobOrderListAdapter

    /**
     * Local mirror of the adapter rows, used for click lookups and single-order matching.
     */
    var datas: ArrayList<OddJobOrderBean.Record> = ArrayList()

    /**
     * Read when the next orderList emission arrives to decide whether it replaces or extends the
     * list, so it must be set before each request.
     */
    var getDataType = REFRESH

    private val refreshDataObserver = Observer<RefreshOrderBean> {
        it?.run {
            // Events for any other order type are ignored.
            if (this.orderType == "TEMPORARY_WORKERS")
                handleRefreshData(this)
        }
    }

    // Reloads the single order when it was created, accepted or got a price raise.
    private fun handleRefreshData(refreshOrder: RefreshOrderBean) {
        // Other operate types fall through and change nothing.
        when (refreshOrder.operateType) {
            "ORDER_ACCEPTED" -> oddJobOrderListViewModel.getOneOrderList(refreshOrder.orderNum)
            "ORDER_CREATED" -> oddJobOrderListViewModel.getOneOrderList(refreshOrder.orderNum)
            "USER_ADD_PRICE" -> oddJobOrderListViewModel.getOneOrderList(refreshOrder.orderNum)
        }
    }

    private fun initRefreshLayout() {
        binding?.refreshLayout?.setOnRefreshListener {
            getDataType = REFRESH
            oddJobOrderListViewModel.getOrderList(REFRESH)
        }
        binding?.refreshLayout?.setOnLoadMoreListener {
            getDataType = LOAD_MORE
            oddJobOrderListViewModel.getOrderList(LOAD_MORE)
        }
    }

    // Data binding variable id
    override fun initVariableId(): Int {
        return BR.oddJobOrderListViewModel
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_odd_job_order_list
    }

    /**
     * observeForever is not tied to the view lifecycle, so events arrive even while hidden;
     * onDestroy removes the same observer instance.
     */
    override fun initParam(savedInstanceState: Bundle?) {
        LiveDataBus
                .with<RefreshOrderBean>("refreshOrder")
                .observeForever(refreshDataObserver)
    }

    companion object {
        const val REFRESH = 0
        const val LOAD_MORE = 1
    }

    override fun initViewObservable() {
        oddJobOrderListViewModel = viewModel as OddJobOrderListViewModel
        oddJobOrderListViewModel.orderList.observe(this, Observer {
            LoadingDialog.dismiss()
            // A refresh discards current rows; a load-more page is appended after them.
            if (getDataType == REFRESH) {
                datas.clear()
                datas.addAll(it)
            } else {
                datas.addAll(it)
            }
            if (datas.isEmpty()) {
                binding?.layoutNoData?.rootContainer?.visibility = View.VISIBLE
                binding?.container?.visibility = View.GONE
            } else {
                binding?.layoutNoData?.rootContainer?.visibility = View.GONE
                binding?.container?.visibility = View.VISIBLE
                // A page of fewer than 10 records is taken as the last one: for example, a page of
                // 7 disables load-more and shows messageText, while a page of 10 keeps load-more
                // on.
                if (it.size < 10) {
                    binding?.refreshLayout?.setEnableLoadMore(false)
                    binding?.messageText?.visibility = View.VISIBLE
                } else {
                    binding?.refreshLayout?.setEnableLoadMore(true)
                    binding?.messageText?.visibility = View.GONE
                }
                if (getDataType == REFRESH){
                    binding?.refreshLayout?.finishRefresh()
                    adapter.setOrders(it)
                }else {
                    binding?.refreshLayout?.finishLoadMore()
                    adapter.addOrders(it)
                }
            }
        })
        // Matches by releaseNum. If the order is already listed at index 3, both lists are updated
        // at 3 and only that row is redrawn; otherwise it is treated as new.
        oddJobOrderListViewModel.oneOrderList.observe(this, Observer {
            if (it.isNotEmpty()) {
                val oneOrderInfo = it[0]
                val orderNum = oneOrderInfo.releaseNum
                for (record in datas) {
                    if (record.releaseNum == orderNum) {
                        val index = datas.indexOf(record)
                        datas[index] = it[0]
                        adapter.orders[index] = it[0]
                        adapter.notifyItemChanged(index)
                        // Stops at the first match, so a later duplicate releaseNum is left
                        // unchanged.
                        return@Observer
                    }
                }
                // Unknown orders go to the top of both lists and the list scrolls there so the new
                // row is visible.
                datas.add(0, oneOrderInfo)
                adapter.orders.add(0, oneOrderInfo)
                adapter.notifyItemInserted(0)
                binding?.recyclerView?.scrollToPosition(0)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        LiveDataBus
                .with<RefreshOrderBean>("refreshOrder")
                .removeObserver(refreshDataObserver)
    }

    override fun onResume() {
        super.onResume()
        // Loads only while the list is empty, so coming back to a filled list keeps its rows and
        // scroll state.
        if (datas.isEmpty()) {
            LoadingDialog.show(this.requireContext(), "加载中", false)
            oddJobOrderListViewModel.getOrderList(REFRESH)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = OddJobOrderListAdapter(requireContext())
        binding?.recyclerView?.adapter = adapter
        adapter.setItemClickListener { position ->
            startActivity(Intent(activity,OddJobSignUpActivity::class.java).apply {
                // The adapter position is used to index datas, which relies on both lists staying
                // aligned.
                putExtra("releaseNum",datas[position].releaseNum)
            })
        }
        initRefreshLayout()
    }
}
