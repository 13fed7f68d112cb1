/*
 * Shows a paged list of masters and lets the user pick one team or fall back to random assignment,
 * returning the choice to the caller as an OK result. onCreate sets up the views and adapter, then
 * asks MasterListViewModel for page one; load-more asks for the next page. The LiveData observer
 * registered in initData adds each non-empty batch to the adapter and switches between the list
 * and the retry text. The selection fields selectMode, teamId and teamName are changed by the item
 * listener and the share button, and read only when the result is sent.
 */
package com.galnotia.user.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.CommonMasterListAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.CommonMasterListBean
import com.galnotia.user.databinding.ActivityMasterListBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.gyf.immersionbar.ImmersionBar

@Suppress("DEPRECATION")
class MasterListActivity : BaseActivity<ActivityMasterListBinding, MasterListViewModel>() {

    companion object

    private lateinit var masterListViewModel: MasterListViewModel
    private lateinit var masterListAdapter: CommonMasterListAdapter
    /**
     * Paging mode shared with the observer: 0 loads page one and replaces the adapter data, 1
     * loads the next page and appends.
     */
    private var loadAction = 0
    /**
     * Every non-empty batch received so far; used only to decide whether the empty-state text
     * shows.
     */
    private val masters: ArrayList<CommonMasterListBean.Record> = ArrayList()
    /**
     * "RANDOM" goes with teamId -1 and an empty teamName; "SPECIFY" holds the tapped item's team.
     */
    private var selectMode = "RANDOM"
    private var teamId: Int = -1
    private var teamName = ""

    /**
     * 初始化刷新控件
     */
    private fun initRefresh() {
        // Pull-to-refresh is off, so paging only moves forward; page one is requested once at the
        // end of onCreate.
        binding?.refreshLayout?.setEnableRefresh(false)
        binding?.refreshLayout?.setOnLoadMoreListener {
            loadAction = 1
            masterListViewModel.loadMasters(loadAction)
        }
    }

    override fun initParam(savedInstanceState: Bundle?) {

    }

    override fun initVariableId(): Int {
        // 数据绑定变量 id
        return BR.masterListViewModel
    }

    override fun initData() {
        // Must run before onCreate calls loadMasters, since masterListViewModel is lateinit and
        // would throw if read first.
        masterListViewModel = viewModel as MasterListViewModel
        masterListViewModel.mastersLiveData.observe(this, Observer {
            // A null value skips the adapter update but still reaches the visibility check below.
            it?.let { data ->
               if (!data.records.isNullOrEmpty()) {
                   masters.addAll(data.records)
                   // Only a non-empty batch reaches this check, so 1 to 9 items call setEnableLoadMore(false) and
                   // an empty batch never does.
                   if (data.records.size < 10) {
                       binding?.refreshLayout?.setEnableLoadMore(false)
                   }
                   if (loadAction == 0) {
                       masterListAdapter.replaceData(data.records)
                   } else {
                       masterListAdapter.appendData(data.records)
                   }
               }
            }

            // Based on the running total, so an empty later page keeps the existing list visible.
            if (masters.isEmpty()) {
                binding?.retryText?.visibility = View.VISIBLE
                binding?.recordList?.visibility = View.GONE
            } else {
                binding?.retryText?.visibility = View.GONE
                binding?.recordList?.visibility = View.VISIBLE
            }
        })
    }

    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.activity_master_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 状态栏
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.fitsSystemWindows(true, R.color.setting_bg)
        immersionBar.init()
        binding?.titleLayout?.titleText?.text = "师傅列表"
        binding?.titleLayout?.iconImage?.setDebounceClickListener ({
            finish()
        })

        binding?.backButton?.setDebounceClickListener ({
            // Tapping backButton toggles titleText between visible and gone.
            if (binding?.titleText?.visibility == View.GONE) {
                binding?.titleText?.visibility = View.VISIBLE
            } else {
                binding?.titleText?.visibility = View.GONE
            }
        })

        // RANDOM puts teamId -1 in the intent; SPECIFY adds the chosen teamId and teamName; either
        // way the result is OK and the screen closes.
        binding?.loadingHint?.setDebounceClickListener({
            val intent = Intent()
            when (selectMode) {
                "RANDOM" -> {
                    intent.putExtra("teamId", teamId)
                }
                "SPECIFY" -> {
                    intent.putExtra("teamId", teamId)
                    intent.putExtra("teamName", teamName)
                }
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        initRefresh()
        // 分割线
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // 自定义的分割线资源
        val dividerDrawable = ContextCompat.getDrawable(this, R.drawable.shape_recycler_divider_big)
        // Throws if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(dividerDrawable!!)
        binding?.recordList?.addItemDecoration(dividerItemDecoration)
        binding?.recordList?.layoutManager = LinearLayoutManager(this)
        masterListAdapter = CommonMasterListAdapter(this)
        binding?.recordList?.adapter = masterListAdapter

        // 条目点击事件
        masterListAdapter.setSelectListener {
            // Tapping an item switches to SPECIFY, stores its team and changes the share icon to
            // mark the selection.
            selectMode = "SPECIFY"
            teamId = it.teamId
            teamName = it.teamName
            binding?.shareButton?.setImageResource(R.drawable.ic_combined_shape)
        }
        binding?.shareButton?.setDebounceClickListener({
            // Resets to random; the adapter and icon are reset only if a row was selected, with -1
            // meaning no selection.
            selectMode = "RANDOM"
            teamId = -1
            teamName = ""
            if (masterListAdapter.getSelectedPosition() != -1) {
                masterListAdapter.clearSelection()
                binding?.shareButton?.setImageResource(R.drawable.ic_share_selected)
            }
        })

        loadAction = 0
        masterListViewModel.loadMasters(loadAction)
    }
}
