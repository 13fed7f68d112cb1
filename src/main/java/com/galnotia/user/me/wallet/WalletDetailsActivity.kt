/*
 * Shows a paged list of wallet transaction records fetched by WalletDetailsViewModel. onCreate
 * wires the views and asks for the first page, and the load-more listener asks for the next one.
 * Each request first records its kind in loadMode. Results come back through the view model's
 * LiveData into onDataLoaded, which uses loadMode to replace or append the adapter's data and
 * switches between the empty-state and content views.
 */
package com.galnotia.user.me.wallet

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.WalletDetailsListAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.PageResult.TransactionRecord
import com.galnotia.user.databinding.ActivityWalletDetailsBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.gyf.immersionbar.ImmersionBar

class WalletDetailsActivity: BaseActivity<ActivityWalletDetailsBinding, WalletDetailsViewModel>() {
    /**
     * Assigned in initData; the loadDetails call in onCreate after super.onCreate throws if this
     * is still unset.
     */
    lateinit var walletDetailsViewModel: WalletDetailsViewModel
    private var adapter: WalletDetailsListAdapter? = null

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_wallet_details
    }

    override fun initVariableId(): Int {
        return BR.walletDetailsViewModel
    }

    // 0: refresh, 1: load more
    private var loadMode = 0
    private val items = ArrayList<TransactionRecord>()

    private fun initRefresh() {
        // Pull-to-refresh is off, so the first page comes from the loadDetails call at the end of
        // onCreate rather than from a pull gesture.
        binding?.refreshLayout?.setEnableRefresh(false)
        binding?.refreshLayout?.setOnRefreshListener { reloadFirstPage() }
        binding?.refreshLayout?.setOnLoadMoreListener { loadNextPage() }
    }

    private fun reloadFirstPage() {
        // Set before requesting because onDataLoaded reads loadMode when the result arrives to
        // pick setData or addData.
        loadMode = 0
        walletDetailsViewModel.loadDetails(0)
    }

    private fun loadNextPage() {
        loadMode = 1
        walletDetailsViewModel.loadDetails(1)
    }

    private fun onDataLoaded(list: ArrayList<TransactionRecord>) {
        items.addAll(list)
        // items accumulates every page received, so the empty state appears only while no page has
        // had records; a later empty page still takes the content branch.
        if (items.isEmpty()) {
            binding?.noDataLayout?.rootContainer?.visibility = View.VISIBLE
            binding?.contentLayout?.visibility = View.GONE
        } else {
            binding?.noDataLayout?.rootContainer?.visibility = View.GONE
            binding?.contentLayout?.visibility = View.VISIBLE
            // a page shorter than 20 items means there is nothing more to load
            if (list.size < 20) {
                // For example, a page of 7 records turns load-more off and shows contentText,
                // while a full page of 20 keeps load-more on.
                binding?.refreshLayout?.setEnableLoadMore(false)
                binding?.contentText?.visibility = View.VISIBLE
            } else {
                binding?.refreshLayout?.setEnableLoadMore(true)
                binding?.contentText?.visibility = View.GONE
            }
            when (loadMode) {
                0 -> {
                    binding?.refreshLayout?.finishRefresh()
                    adapter?.setData(list)
                }
                else -> {
                    binding?.refreshLayout?.finishLoadMore()
                    adapter?.addData(list)
                }
            }
        }
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun initData() {
        walletDetailsViewModel = viewModel as WalletDetailsViewModel
        walletDetailsViewModel.getDetailsLiveData().observe(this, { list ->
            onDataLoaded(list)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this, false).apply {
            fitsSystemWindows(true, R.color.white)
            init()
        }
        super.onCreate(savedInstanceState)
        // ImmersionBar is set up before super.onCreate; the view setup below reads binding.
        binding?.titleCommon?.titleText?.text = "余额明细"
        binding?.titleCommon?.iconImage?.setDebounceClickListener({ view -> onBackClick(view)})
        initRefresh()
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        adapter = WalletDetailsListAdapter(this)
        binding?.recyclerView?.adapter = adapter
        // Requests page 1 in refresh mode; loadMode is still 0 from its initializer.
        walletDetailsViewModel.loadDetails(0)
    }
}
