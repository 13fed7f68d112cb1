/*
 * Shows one released odd-job order, found by the releaseNum extra, and its sub-orders in six
 * status tabs. onCreate asks the view model for the record and builds the tabs. The oneOrder
 * observer stores the loaded record in orderBean and fills the header views. The buttons call
 * close, cancel or add-price on the view model, or open the details screen. The results come back
 * through the LiveData observers set up in initData. orderBean is read by the refresh, the price
 * dialog and the add-price observer, so those paths need the record to be loaded first.
 */
package com.galnotia.user.order

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.OrderFragmentAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.OddJobOrderBean
import com.galnotia.user.bean.OrderContent
import com.galnotia.user.databinding.ActivityOddJobSignUpBinding
import com.galnotia.user.databinding.TabMyOrderBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.WorkTypeUtils
import com.galnotia.user.widget.AddPriceDialog
import com.galnotia.user.widget.LoadingDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import java.text.SimpleDateFormat

class OddJobSignUpActivity : BaseActivity<ActivityOddJobSignUpBinding, OddJobSignUpViewModel>() {
    private var releaseNum = ""
    /**
     * Tab labels, matched by index to the fragments list. TabLayoutMediator reads
     * statusTitles[position], so both lists must stay the same length and in the same order.
     */
    private var statusTitles = ArrayList<String>()
    private var fragments = ArrayList<Fragment>()
    /**
     * Set only by the oneOrder observer. Reading it before the record arrives throws because it is
     * lateinit.
     */
    private lateinit var orderBean: OddJobOrderBean.Record
    private lateinit var oddJobSignUpViewModel: OddJobSignUpViewModel

    override fun initParam(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        oddJobSignUpViewModel =
            viewModel as OddJobSignUpViewModel
        // A successful cancel (started by btnRefuse) closes this screen.
        oddJobSignUpViewModel.cancelResult.observe(this, Observer { success ->
            if (success) {
                finish()
            }
        })
        oddJobSignUpViewModel.closeResult.observe(this, Observer { success ->
            if (success) {
            }
        })
        // A null result is ignored, so the screen keeps whatever it last showed.
        oddJobSignUpViewModel.oneOrder.observe(this, Observer { result ->
            result?.run {
                orderBean = result
                refreshOrderUi()
            }
        })
        oddJobSignUpViewModel.addPriceResult.observe(this, Observer { additional ->
            if (additional > 0) {
                // Adds to the amount held in orderBean, so later refreshes build on it: "100" plus
                // 20 gives "120.0", since the sum is a Double turned back into text. orderBean
                // must already be set by the oneOrder observer.
                orderBean.orderAmount = (orderBean.orderAmount.toDouble() + additional).toString()
                binding?.tvOrderAmount?.text = orderBean.orderAmount
            }
        })
    }

    override fun initVariableId(): Int {
        return BR.oddJobSignUpViewModel
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_odd_job_sign_up
    }

    /**
     * releaseNum must be read before initTabs, because every fragment is built with its value at
     * that moment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).fitsSystemWindows(true, R.color.status_bg_color).init()
        // A missing extra makes getStringExtra return null, and toString() then turns it into the
        // text "null", which is what gets passed to getOneOrderList() and to every tab fragment.
        releaseNum = intent.getStringExtra("releaseNum").toString()
        binding?.run {
            ivGoBack.setDebounceClickListener({
                finish()
            })
            // These click handlers use the releaseNum the screen was opened with, which is the one
            // the record is loaded by, so they work before the record arrives.
            tvSignUp.setDebounceClickListener({
                LoadingDialog.Controller.show(this@OddJobSignUpActivity, "", false)
                this@OddJobSignUpActivity.oddJobSignUpViewModel.closeOddJobOrder(releaseNum)
            })
            btnConfirmOrder.setDebounceClickListener({
                // btnAccept below opens the same screen the same way.
                val detailsIntent = Intent(this@OddJobSignUpActivity, OddJobDetailsActivity::class.java)
                detailsIntent.putExtra("releaseNum", releaseNum)
                startActivity(detailsIntent)
            })
            btnAccept.setDebounceClickListener({
                val detailsIntent = Intent(this@OddJobSignUpActivity, OddJobDetailsActivity::class.java)
                detailsIntent.putExtra("releaseNum", releaseNum)
                startActivity(detailsIntent)
            })
            btnRefuse.setDebounceClickListener({
                LoadingDialog.Controller.show(this@OddJobSignUpActivity, "", false)
                this@OddJobSignUpActivity.oddJobSignUpViewModel.cancelOddJobOrder(releaseNum)
            })
            btnAdditionalPrice.setDebounceClickListener({
                showPriceInputDialog()
            })
        }
        // Starts the asynchronous load. Its result comes back through the oneOrder observer.
        oddJobSignUpViewModel.getOneOrderList(releaseNum)
        initTabs()
    }

    private fun initTabs() {
        // Six titles, one per fragment added below, in the same order.
        statusTitles.add("全部")
        statusTitles.add("进行中")
        statusTitles.add("待支付")
        statusTitles.add("待评价")
        statusTitles.add("已完成")
        statusTitles.add("已取消")

        // The first tab passes a list holding one empty string and two null flags, unlike the
        // narrower status lists of the other tabs.
        fragments.add(
            OddJobChildOrderListFragment(
                0, releaseNum,
                listOf(""), null, null
            )
        )
        fragments.add(
            OddJobChildOrderListFragment(
                1, releaseNum,
                listOf("ORDER_ACCEPTED", "DEPARTED", "SERVICE_STARTED"), false, false
            )
        )
        // Tabs 2, 3 and 4 all pass "SERVICE_COMPLETED" and differ only in the two trailing Boolean
        // arguments.
        fragments.add(
            OddJobChildOrderListFragment(
                2, releaseNum,
                listOf("SERVICE_COMPLETED"), null, false
            )
        )
        fragments.add(
            OddJobChildOrderListFragment(
                3, releaseNum,
                listOf("SERVICE_COMPLETED"), false, true
            )
        )
        fragments.add(
            OddJobChildOrderListFragment(
                4, releaseNum,
                listOf("SERVICE_COMPLETED"), null, true
            )
        )
        fragments.add(
            OddJobChildOrderListFragment(
                5, releaseNum,
                listOf("CANCELLED"), null, null
            )
        )

        val tabLayout = binding?.tabReleaseOddJob
        val viewPager = binding?.vpReleaseOddJobList
        // A limit equal to the page count (6) keeps every tab's fragment alive once created,
        // instead of recreating them when swiping.
        viewPager?.offscreenPageLimit = fragments.size
        val adapter = OrderFragmentAdapter(fragments, this)
        viewPager?.adapter = adapter
        // Each tab gets a custom view inflated from tab_my_order. The mediator calls this once per
        // adapter position.
        TabLayoutMediator(tabLayout!!, viewPager!!) { tab, position ->
            val tabBinding = DataBindingUtil.inflate<TabMyOrderBinding>(
                LayoutInflater.from(this@OddJobSignUpActivity), R.layout.tab_my_order, tabLayout, false
            )
            tabBinding.label.text = statusTitles[position]
            tab.customView = tabBinding.tabContainer
        }.attach()
    }

    /**
     * The dialog's confirm text is turned into an Int and sent with the loaded order's type and
     * releaseNum. The result comes back through addPriceResult, which adds it to
     * orderBean.orderAmount.
     */
    private fun showPriceInputDialog() {
        AddPriceDialog(this).setConfirmListener {
            LoadingDialog.Controller.show(this@OddJobSignUpActivity, "请求中", false)
            oddJobSignUpViewModel.addPrice(
                orderBean.orderType,
                orderBean.releaseNum,
                "POST_PAY_PRICE",
                it.toInt()
            )
        }
    }

    private fun refreshOrderUi() {
        val originalFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val targetFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // createTime must match the seconds-precision pattern. The seconds are then dropped for
        // display.
        val date = originalFormat.parse(orderBean.createTime)
        val publishTime = targetFormat.format(date)
        binding?.tvPublishTime?.text = publishTime
        // Sub-type names are looked up in the work-type list held in preferences under
        // "workTypeCache", using the order type and employment type.
        val workTypeCache = PreferenceStore.obtain(this@OddJobSignUpActivity)
            .getWorkTypeList("workTypeCache")
        var subTypeName =
            WorkTypeUtils.getSubTypeName(orderBean.orderType, orderBean.employmentType, workTypeCache)
        binding?.tvOrderName?.text = subTypeName
        // When detailsResponse is null, the gender and age views keep their previous text.
        orderBean.detailsResponse?.run {
            var orderContent = Gson().fromJson(
                content,
                OrderContent::class.java
            )
            binding?.tvGender?.text = orderContent.gender
            var ages = orderContent.ages
            // Only the first two ages are used: [18] shows "18岁", [18, 45] shows "18-45岁", and a
            // missing or empty list shows the no-limit text.
            if (ages == null || ages.isEmpty()) {
                binding?.tvAge?.text = "年龄不限"
            } else {
                if (ages.size == 1) {
                    binding?.tvAge?.text = "${ages[0]}岁"
                } else {
                    binding?.tvAge?.text = "${ages[0]}-${ages[1]}岁"
                }
            }
        }

        // Only the first address is shown. The whole block is hidden when there is none.
        val addressList = orderBean.addressResponseList
        if (addressList == null || addressList.isEmpty()) {
            binding?.llAddress?.visibility = View.GONE
        } else {
            binding?.tvStreet?.text = addressList[0].detailedAddress
            binding?.tvAddress?.text = addressList[0].address
            binding?.llAddress?.visibility = View.VISIBLE
        }

        // Unlike the add-price observer, this path puts the currency sign in front of the amount.
        binding?.tvOrderAmount?.text = "￥" + orderBean.orderAmount
        binding?.tvRecruiterNum?.text = orderBean.takeOrdersWorkersNum
        // The count is text parsed as Int. With "0", the refuse and add-price buttons show and
        // sign-up and accept hide. With "3", the reverse is true.
        if (orderBean.takeOrdersWorkersNum.toInt() == 0) {
            binding?.btnRefuse?.visibility = View.VISIBLE
            binding?.btnAdditionalPrice?.visibility = View.VISIBLE

            binding?.tvSignUp?.visibility = View.GONE
            binding?.btnAccept?.visibility = View.GONE
        } else {
            binding?.btnRefuse?.visibility = View.GONE
            binding?.btnAdditionalPrice?.visibility = View.GONE

            binding?.tvSignUp?.visibility = View.VISIBLE
            binding?.btnAccept?.visibility = View.VISIBLE
        }
        // workersNum is shown as-is next to the count of workers who have taken the order.
        binding?.tvRecruiterTotalNum?.text = orderBean.workersNum

    }
}
