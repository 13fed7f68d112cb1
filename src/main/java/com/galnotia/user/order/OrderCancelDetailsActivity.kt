/*
 * Shows one order's details. On creation it reads the order number from the launching intent, sets
 * up the title bar, a linear list of label/value rows and a three-column picture grid, then asks
 * the view model to load the order. When the view model's LiveData delivers a non-null order,
 * bindOrderDetails stores it and rebuilds the whole row list from the order's fields, the cached
 * work-type names and a JSON content map. Tapping the amount row opens the amount breakdown for
 * the stored order, and tapping a picture opens the photo viewer at that position.
 */
package com.galnotia.user.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.PhotoActivity
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.OrderDetailsAdapter
import com.galnotia.user.adapter.OrderDetailsPictureAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.OrderDetailsItemBean
import com.galnotia.user.bean.OrderDetailsBean
import com.galnotia.user.databinding.ActivityOrderCancelDetailsBinding
import com.galnotia.user.me.customerservice.CustomerServiceCenterActivity
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.utils.JsonUtils
import com.galnotia.user.utils.NumberUtils.Companion.toIntIfWhole
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.WorkTypeUtils
import com.gyf.immersionbar.ImmersionBar

class OrderCancelDetailsActivity : BaseActivity<ActivityOrderCancelDetailsBinding, OrderCancelDetailsViewModel>() {

    /**
     * Set in initData from the base class's viewModel. onCreate calls getOrderDetails on it, so it
     * must be assigned before that call.
     */
    lateinit var orderCancelDetailsViewModel: OrderCancelDetailsViewModel
    /**
     * Assigned only when a non-null order arrives. The amount-row click reads it, so that click
     * depends on a load having completed.
     */
    lateinit var orderDetailsBean: OrderDetailsBean
    lateinit var pictureAdapter: OrderDetailsPictureAdapter
    lateinit var orderDetailsAdapter: OrderDetailsAdapter
    private var orderNum = ""
    /**
     * Sub-type name computed in bindOrderDetails and reused for the order-type row, the order name
     * and the work-type text.
     */
    private var workSummary = ""

    override fun getLayoutId(bundle: Bundle?): Int = R.layout.activity_order_cancel_details

    override fun initVariableId(): Int = BR.orderCancelDetailsViewModel

    override fun initParam(savedInstanceState: Bundle?) {}

    override fun initData() {
        orderCancelDetailsViewModel = viewModel as OrderCancelDetailsViewModel
        // The activity is the lifecycle owner, so each delivery while it is active triggers a full
        // rebind of the rows.
        orderCancelDetailsViewModel.orderDetailsLiveData.observe(this, ::onDetailsChanged)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.fitsSystemWindows(true, R.color.status_bar_order)
        immersionBar.init()
        // getStringExtra returns null when the extra is absent, and toString then gives the text
        // "null", which is sent to the request unchanged.
        orderNum = intent.getStringExtra("orderNum").toString()
        binding?.titleBar?.titleText?.text = "订单详情"
        binding?.titleBar?.iconImage?.setDebounceClickListener(listener = ::onBackClick)
        binding?.ivCustomerService?.setDebounceClickListener(listener = ::onServiceCenterClick)
        binding?.rvOrderDetails?.layoutManager = LinearLayoutManager(this)
        orderDetailsAdapter = OrderDetailsAdapter(this)
        binding?.rvOrderDetails?.adapter = orderDetailsAdapter
        // The listener receives a row's label. Only the order-amount label opens
        // AmountDetailsActivity, and taps on other rows do nothing.
        orderDetailsAdapter.setItemClickListener {
            if (it == "订单金额") {
                val intent = Intent(this, AmountDetailsActivity::class.java)
                intent.putExtra("orderDetailsBean", orderDetailsBean)
                startActivity(intent)
            }
        }
        binding?.rvPictures?.layoutManager = GridLayoutManager(this, 3)
        pictureAdapter = OrderDetailsPictureAdapter(this)
        binding?.rvPictures?.adapter = pictureAdapter
        // The result arrives asynchronously through orderDetailsLiveData, so the lists stay empty
        // until onDetailsChanged runs.
        orderCancelDetailsViewModel.getOrderDetails(orderNum)
    }


    private fun onDetailsChanged(details: OrderDetailsBean?) {
        // A null delivery is ignored, which keeps the previously bound order on screen.
        details?.let {
            orderDetailsBean = it
            bindOrderDetails()
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onServiceCenterClick(v: View) {
        startActivity(Intent(this, CustomerServiceCenterActivity::class.java))
    }

    private fun bindOrderDetails() {
        // A new list is built on every call and handed to the adapter at the end, so rows from an
        // earlier load are replaced rather than appended to.
        val data = ArrayList<OrderDetailsItemBean>()
        data.add(OrderDetailsItemBean("订单编号", orderDetailsBean.orderNum))
        data.add(OrderDetailsItemBean("服务时间", orderDetailsBean.workHours))
        data.add(OrderDetailsItemBean("服务地址", orderDetailsBean.address[0].address))
        // The type, sub-type and spec names are all resolved against the same cached work-type
        // list. The order-type row joins them with single spaces.
        val workTypeList = PreferenceStore.obtain(this).getWorkTypeList("workTypeCache")
        workSummary = WorkTypeUtils.getSubTypeName(orderDetailsBean.orderType, orderDetailsBean.employmentType, workTypeList)
        val specName = WorkTypeUtils.getSpecName(orderDetailsBean.orderType, orderDetailsBean.employmentType, orderDetailsBean.specification, workTypeList)
        val orderTypeText = WorkTypeUtils.getTypeName(orderDetailsBean.orderType, workTypeList) + " " + workSummary + " " + specName
        data.add(OrderDetailsItemBean("订单类型", orderTypeText))
        //订单派单信息
        orderDetailsBean.orderDetails.content?.let {
            // A null or empty content string skips everything below, leaving only the first four
            // rows.
            if (it.isNotEmpty()) {
                var contentMap = JsonUtils.parseJsonToMap(it)
                //订单名称
                when (orderDetailsBean.orderType) {
                    "LOADING_UNLOADING" -> {
                        binding?.tvOrderName?.visibility = View.VISIBLE
                        binding?.tvOrderName?.text = workSummary + " " + specName
                        binding?.llWorkerInfo?.visibility = View.GONE
                    }
                    "TEMPORARY_WORKERS" -> {
                        binding?.tvOrderName?.visibility = View.GONE
                        binding?.llWorkerInfo?.visibility = View.VISIBLE
                        binding?.tvWorkType?.text = workSummary
                        binding?.tvGender?.text = contentMap["gender"].toString()
                        var ageList = contentMap["ages"] as ArrayList<String>
                        // One entry shows a single age, so ["25"] gives "25岁". Two or more entries
                        // show the first two as a range, so ["20","40"] gives "20-40岁". An empty
                        // list shows the no-limit text.
                        if (ageList.isNotEmpty()) {
                            if (ageList.size == 1) {
                                binding?.tvAge?.text = ageList[0] + "岁"
                            } else {
                                binding?.tvAge?.text = ageList[0] + "-" + ageList[1] + "岁"
                            }
                        } else {
                            binding?.tvAge?.text = "年龄不限"
                        }
                    }
                }
                binding?.tvAddress?.text = orderDetailsBean.address[0].address
                // The unit code picks the billing-mode label and the suffix added to inputValue.
                // An unrecognized code adds no rows, although inputValue is still parsed.
                if (contentMap.containsKey("unit")) {
                    val inputValue = contentMap["inputValue"].toString()
                    val value = inputValue.toDouble().toIntIfWhole()

                    if (contentMap["unit"] == "JS") {
                        data.add(OrderDetailsItemBean("计费模式", "计时"))
                        data.add(OrderDetailsItemBean("货物信息", value.toString() + "小时"))
                    } else if (contentMap["unit"] == "JJ") {
                        data.add(OrderDetailsItemBean("计费模式", "计件"))
                        data.add(OrderDetailsItemBean("货物信息", value.toString() + "件"))
                    } else if (contentMap["unit"] == "JT") {
                        data.add(OrderDetailsItemBean("计费模式", "计天"))
                        data.add(OrderDetailsItemBean("货物信息", value.toString() + "天"))
                    }
                }

                // Weight, volume and piece counts are joined with "、" in that order. For example,
                // if toIntIfWhole returns 2 and 3, weight and volume give "2吨、3方". This can add a
                // second cargo-info row after the one from the unit block.
                var description = ""
                if (contentMap.containsKey("weightInputValue")) {
                    val weight = contentMap["weightInputValue"].toString().toDouble()
                    val value = weight.toIntIfWhole()
                    description += value.toString() + "吨"
                }
                if (contentMap.containsKey("volumeInputValue")) {
                    val volume = contentMap["volumeInputValue"].toString().toDouble()
                    val value = volume.toIntIfWhole()
                    if (description.isEmpty()) {
                        description += value.toString() + "方"
                    } else {
                        description += "、" + value.toString() + "方"
                    }
                }
                if (contentMap.containsKey("priceInputValue")) {
                    val pieces = contentMap["priceInputValue"].toString().toDouble()
                    val value = pieces.toIntIfWhole()
                    if (description.isEmpty()) {
                        description += value.toString() + "件"
                    } else {
                        description += "、" + value.toString() + "件"
                    }
                }
                if (description.isNotEmpty()) {
                    data.add(OrderDetailsItemBean("货物信息", description))
                }

                contentMap["driver"]?.let {
                    // The value is cast to Double and truncated, so 2.0 and 2.7 both give "2辆".
                    data.add(OrderDetailsItemBean("用车数量", (it as Double).toInt().toString() + "辆"))
                }
                // The condition code sets the base text, and a true gelclothFlag appends the tarp
                // text after two spaces. For example, code YPT with the flag true gives "有平台
                // 加盖篷布".
                var siteCondition = ""
                contentMap["condition"]?.let {
                    if (it == "YPT") {
                        siteCondition = "有平台"
                    } else if (it == "KH") {
                        siteCondition = "需要抗货"
                    } else if (it == "CCFZ") {
                        siteCondition = "有叉车辅助"
                    }
                }
                contentMap["gelclothFlag"]?.let {
                    if (it as Boolean) {
                        siteCondition = if (siteCondition.isEmpty()) "加盖篷布" else siteCondition + "  加盖篷布"
                    }
                }
                if (siteCondition.isNotEmpty()) {
                    data.add(OrderDetailsItemBean("场地条件", siteCondition))
                }

                // A null or empty remark still produces a row, with "无" as its value.
                if (!orderDetailsBean.orderDetails.remark.isNullOrEmpty()) {
                    data.add(OrderDetailsItemBean("订单备注", orderDetailsBean.orderDetails.remark.toString()))
                } else {
                    data.add(OrderDetailsItemBean("订单备注", "无"))
                }

                // This is the row whose click opens the amount breakdown, and it appears for every
                // status except CREATED.
                if (orderDetailsBean.orderStatus != "CREATED") {
                    data.add(OrderDetailsItemBean("订单金额", orderDetailsBean.orderAmount))
                }

                // Pricing models other than PLATFORM and OWN add no row.
                if (orderDetailsBean.pricingModelType == "PLATFORM") {
                    data.add(OrderDetailsItemBean("收费模式", "平台估价"))
                } else if (orderDetailsBean.pricingModelType == "OWN") {
                    data.add(OrderDetailsItemBean("收费模式", "用户估价"))
                }

                val picList = contentMap["fileList"] as ArrayList<String>
                // The picture section is made visible only when the list has entries. The click
                // handler passes the adapter's list and the tapped index to PhotoActivity.
                if (picList.isNotEmpty()) {
                    binding?.llPictures?.visibility = View.VISIBLE
                    pictureAdapter.setDatas(picList)
                    pictureAdapter.setItemClickListener { position, pictures ->
                        val intent = Intent(this, PhotoActivity::class.java)
                        intent.putStringArrayListExtra("picList", pictures)
                        intent.putExtra("currentPosition", position)
                        startActivity(intent)
                    }
                }
            }
        }
        // Rows go to the adapter even when the content block was skipped.
        orderDetailsAdapter.setDatas(data)
    }

}
