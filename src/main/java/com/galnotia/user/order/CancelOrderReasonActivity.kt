/*
 * Lets the user pick one cancellation reason from three fixed lists (platform, worker, own) or
 * type a free-text reason, then sends it through the view model. Each row click clears the text
 * box, stores a category in reason and the row text in reasonDetail, and deselects the other two
 * lists so at most one row is marked. Typing replaces any row choice with the free-text category.
 * onCreate reads the order from the intent and wires the lists, watcher and buttons. initData
 * posts a refresh event on the shared bus once the view model reports success.
 */
package com.galnotia.user.order

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.CancelOrderReasonAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.CancelOrderReason
import com.galnotia.user.bean.RefreshOrderBean
import com.galnotia.user.databinding.ActivityCancelOrderReasonBinding
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import com.gyf.immersionbar.ImmersionBar

class CancelOrderReasonActivity : BaseActivity<ActivityCancelOrderReasonBinding, CancelOrderReasonViewModel>() {

    private lateinit var cancelOrderReasonViewModel: CancelOrderReasonViewModel
    /**
     * Filled in onCreate with toString() on the extra, so a missing extra becomes the text "null"
     * rather than throwing.
     */
    lateinit var orderNum: String
    private lateinit var platformAdapter: CancelOrderReasonAdapter
    private lateinit var selfAdapter: CancelOrderReasonAdapter
    private lateinit var masterAdapter: CancelOrderReasonAdapter
    private var remark: String = ""
    /**
     * Category label of the current choice; empty means nothing is chosen, and onSubmitCancel
     * refuses to submit in that case.
     */
    var reason: String = ""
    /**
     * Text of the chosen row, or whatever the user typed in the free-text box.
     */
    var reasonDetail: String = ""
    private var orderType: String = ""
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_cancel_order_reason
    }

    override fun initVariableId(): Int {
        return BR.cancelOrderReasonViewModel
    }

    override fun initParam(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        cancelOrderReasonViewModel = viewModel as CancelOrderReasonViewModel
        // Only a true value posts a RefreshOrderBean under the "refreshOrder" key, carrying this
        // order's number and type and a fixed action string. False does nothing here, and the
        // screen stays open either way.
        cancelOrderReasonViewModel.cancelSuccess.observe(this@CancelOrderReasonActivity) {
            if (it) {
                LiveDataBus.with<RefreshOrderBean>("refreshOrder").value =
                    RefreshOrderBean(
                        orderNum,
                        orderType,
                        "USER_CANCEL_ORDER"
                    )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).apply {
            fitsSystemWindows(true, R.color.theme_default_color)
        }.init()
        // Both extras are read before any list or button is wired, so every handler and the
        // success observer see the final values.
        orderType = intent.getStringExtra("orderType").toString()
        orderNum = intent.getStringExtra("orderNum").toString()
        binding?.titleBinding?.titleText?.text = "取消订单"
        binding?.titleBinding?.iconImage?.setDebounceClickListener(View.OnClickListener { onBackClick(it) })
        val platformReasons = ArrayList<String>()
        platformReasons.add("没人接单")
        platformReasons.add("价格没有达成统一")
        binding?.secondRecyclerView?.layoutManager = LinearLayoutManager(this@CancelOrderReasonActivity)
        platformAdapter = CancelOrderReasonAdapter(this, platformReasons)
        binding?.secondRecyclerView?.adapter = platformAdapter
        // The callback receives the index of the clicked row within platformReasons, which is used
        // to look up the detail text.
        platformAdapter.setItemClickListener {
            // Clearing the input resets the reason through the text watcher, so it runs first
            binding?.reasonEditText?.setText("")
            reason = "平台相关"
            reasonDetail = platformReasons[it]
            platformAdapter.setSelectedPosition(it)
            // The other two adapters get -1 as their selected position. All three are then
            // notified so each list redraws, leaving only the clicked row marked.
            masterAdapter.setSelectedPosition(-1)
            selfAdapter.setSelectedPosition(-1)
            platformAdapter.notifyDataSetChanged()
            masterAdapter.notifyDataSetChanged()
            selfAdapter.notifyDataSetChanged()
        }


        val masterReasons = ArrayList<String>()
        masterReasons.add("师傅找理由不来服务")
        masterReasons.add("师傅严重迟到")
        masterReasons.add("师傅要求走线下")
        binding?.firstRecyclerView?.layoutManager = LinearLayoutManager(this@CancelOrderReasonActivity)
        masterAdapter = CancelOrderReasonAdapter(this, masterReasons)
        binding?.firstRecyclerView?.adapter = masterAdapter
        // Same steps as the platform list, but with the worker category and masterReasons.
        masterAdapter.setItemClickListener {
            binding?.reasonEditText?.setText("")
            reason = "师傅相关"
            reasonDetail = masterReasons[it]
            masterAdapter.setSelectedPosition(it)
            platformAdapter.setSelectedPosition(-1)
            selfAdapter.setSelectedPosition(-1)
            platformAdapter.notifyDataSetChanged()
            masterAdapter.notifyDataSetChanged()
            selfAdapter.notifyDataSetChanged()
        }


        val selfReasons = ArrayList<String>()
        selfReasons.add("计划有变")
        selfReasons.add("自己选择别的方式")
        selfReasons.add("下错订单")
        selfReasons.add("测试订单")
        binding?.thirdRecyclerView?.layoutManager = LinearLayoutManager(this@CancelOrderReasonActivity)
        selfAdapter = CancelOrderReasonAdapter(this, selfReasons)
        binding?.thirdRecyclerView?.adapter = selfAdapter
        // Same steps again, for the user's own reasons.
        selfAdapter.setItemClickListener {
            binding?.reasonEditText?.setText("")
            reason = "自己原因"
            reasonDetail = selfReasons[it]
            selfAdapter.setSelectedPosition(it)
            platformAdapter.setSelectedPosition(-1)
            masterAdapter.setSelectedPosition(-1)
            platformAdapter.notifyDataSetChanged()
            masterAdapter.notifyDataSetChanged()
            selfAdapter.notifyDataSetChanged()
        }
        binding?.reasonEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs on every edit, including the setText("") calls in the row handlers. For that
            // reason those handlers assign reason only after clearing the box.
            override fun afterTextChanged(s: Editable?) {
                reasonDetail = s.toString()
                reason = if (reasonDetail.isNotEmpty()) {
                    // Rows are deselected only when entering the free-text category, not on every
                    // keystroke. Typing "ab" after picking a row deselects on "a"; on "b", reason
                    // already equals the free-text label, so nothing is redrawn.
                    if (reason != "其他原因") {
                        selfAdapter.setSelectedPosition(-1)
                        platformAdapter.setSelectedPosition(-1)
                        masterAdapter.setSelectedPosition(-1)
                        platformAdapter.notifyDataSetChanged()
                        masterAdapter.notifyDataSetChanged()
                        selfAdapter.notifyDataSetChanged()
                    }
                    "其他原因"
                } else {
                    ""
                }
                // Shows the typed length against 60, e.g. 12 characters shows "12/60". This line
                // only displays the count and does not cut the text.
                binding?.thirdTextView?.text = "${reasonDetail.length}/60"
            }

        })
        // The first text view closes the screen without cancelling; the second submits.
        binding?.firstTextView?.setDebounceClickListener(View.OnClickListener { onExitClick(it) })
        binding?.secondTextView?.setDebounceClickListener(View.OnClickListener { onSubmitCancel(it) })
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onExitClick(view: View) {
        finish()
    }

    private fun onSubmitCancel(view: View) {
        // Guards against submitting when neither a row was picked nor any text was typed.
        if (reason.isEmpty()) {
            ToastHelper.show(this@CancelOrderReasonActivity, "请选择或输入原因")
            return
        }
        LoadingDialog.show(this, "取消中", false)
        // The request carries a single-element list holding the category, the detail and the order
        // number. The order number is also passed to cancelOrder separately.
        val list = ArrayList<CancelOrderReason>()
        list.add(
            CancelOrderReason(
                reason, reasonDetail, orderNum
            )
        )
        cancelOrderReasonViewModel.cancelOrder(orderType, list, orderNum)
    }

}
