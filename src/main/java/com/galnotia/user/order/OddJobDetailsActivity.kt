/*
 * Shows the details of one odd-job order. onCreate reads the releaseNum extra, sets up the title
 * bar and two lists, then asks the view model to load that order. initData observes
 * oddJobOrderData, and each non-null value is stored and passed to populateOrderInfo. That method
 * rebuilds the label/value rows from the bean, the cached work-type list and the order's JSON
 * content string. Picture paths found in the JSON fill a three-column grid, and tapping one opens
 * PhotoActivity.
 */
package com.galnotia.user.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.PhotoActivity
import com.galnotia.user.R
import com.galnotia.user.adapter.OddJobOrderDetailsAdapter
import com.galnotia.user.adapter.OrderDetailsPictureAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.OrderDetailsItemBean
import com.galnotia.user.bean.OddJobDetailsBean
import com.galnotia.user.databinding.ActivityOddJobChildDetailsBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.utils.JsonUtils
import com.galnotia.user.utils.NumberUtils.Companion.toIntIfWhole
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.WorkTypeUtils
import com.gyf.immersionbar.ImmersionBar

class OddJobDetailsActivity : BaseActivity<ActivityOddJobChildDetailsBinding, OrderDetailsViewModel>(){

    /**
     * Set in initData. onCreate reads it at the end, so it must be assigned before then.
     */
    private lateinit var orderDetailsViewModel: OrderDetailsViewModel

    /**
     * Holds the latest non-null value from oddJobOrderData. It is read only by populateOrderInfo,
     * which runs after this is assigned.
     */
    lateinit var orderDetailsBean: OddJobDetailsBean
    /** 订单详情信息 */
    lateinit var orderDetailsAdapter: OddJobOrderDetailsAdapter

    /**
     * Feeds the three-column detailList grid. It gets data only when the content JSON has a
     * non-empty fileList.
     */
    lateinit var pictureAdapter: OrderDetailsPictureAdapter

    /**
     * Order number sent to the view model. It is filled once in onCreate and never changes
     * afterwards.
     */
    private var releaseNum: String  = ""
    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.activity_odd_job_child_details
    }

    override fun initVariableId(): Int {
        return BR.orderDetailsViewModel
    }

    override fun initParam(savedInstanceState: Bundle?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The second argument is passed as false. fitsSystemWindows with main_bg_color keeps the
        // content clear of the status bar.
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.fitsSystemWindows(true, R.color.main_bg_color) // 适配系统窗口并设置内容背景色
        immersionBar.init()

        // 从Intent中获取releaseNum
        // A missing extra yields the text "null" here, not an empty string, because toString() on
        // a null String gives "null"; that text is then sent as the order number.
        releaseNum = intent.getStringExtra("releaseNum").toString()

        binding?.titleLayout?.titleText?.text = "详情"

        // 设置按钮防重点击
        binding?.titleLayout?.iconImage?.let { iconImage ->
            iconImage.setDebounceClickListener({
                finish()
            })
        }

        binding?.orderList?.layoutManager = LinearLayoutManager(this)
        orderDetailsAdapter = OddJobOrderDetailsAdapter(this)
        binding?.orderList?.adapter = orderDetailsAdapter

        binding?.detailList?.layoutManager = GridLayoutManager(this,3)
        pictureAdapter = OrderDetailsPictureAdapter(this)
        binding?.detailList?.adapter = pictureAdapter

        // This call needs orderDetailsViewModel to be assigned already, which happens in initData.
        // That only works if the base class calls initData during super.onCreate; otherwise the
        // lateinit property throws here.
        orderDetailsViewModel.getOddJobOrderDetails(releaseNum)
    }

    override fun initData() {
        orderDetailsViewModel = viewModel as OrderDetailsViewModel
        // The observer is tied to this activity's lifecycle. A null emission is ignored, so the
        // previous rows stay on screen.
        orderDetailsViewModel.oddJobOrderData.observe(this){
            if (it!= null){
                orderDetailsBean = it
                populateOrderInfo()
            }
        }

    }

    /**
     * Builds a fresh row list on every call and replaces the adapter's contents at the end, so
     * repeated emissions do not pile up rows. When the content JSON is null or empty, only the
     * first four rows are shown: number, time, address and type.
     */
    private fun populateOrderInfo() {
        // 填充基础订单信息
        val orderDetailsList = arrayListOf<OrderDetailsItemBean>()

        orderDetailsList.add(OrderDetailsItemBean(
            "订单编号",
            orderDetailsBean.releaseNum),
        )
        orderDetailsList.add(OrderDetailsItemBean(
            "服务时间",
            orderDetailsBean.workHours),
        )
        // Only the first address is shown. An empty addressResponseList makes index 0 throw.
        orderDetailsList.add(OrderDetailsItemBean(
            "服务地址",
            orderDetailsBean.addressResponseList[0].address),
        )

        val workTypeList = PreferenceStore.obtain(this)
            .getWorkTypeList("workTypeCache")

        // Joins the type, subtype and spec names with single spaces, for example "A B C". All
        // three names are looked up in the work-type list cached under "workTypeCache".
        val type = WorkTypeUtils.getTypeName(orderDetailsBean.orderType, workTypeList)
            .plus(" ")
            .plus(WorkTypeUtils.getSubTypeName(orderDetailsBean.orderType ,orderDetailsBean.employmentType, workTypeList))
            .plus(" ")
            .plus(WorkTypeUtils.getSpecName(orderDetailsBean.orderType, orderDetailsBean.employmentType, orderDetailsBean.specification, workTypeList))

        orderDetailsList.add(
            OrderDetailsItemBean(
                "订单类型",
                type ),
        )

        val jsonData = orderDetailsBean.detailsResponse.content
        if (jsonData != null && jsonData.isNotEmpty()){
            // The casts further down assume this parser returns numbers as Double and true/false
            // as Boolean. If it returns another type, those casts throw ClassCastException.
            val map = JsonUtils.parseJsonToMap(jsonData)
            // Accessing the data
            if (map.containsKey("unit") ){
                val number = map["inputValue"].toString()
                val num = number.toDouble().toIntIfWhole()
                val unit = map["unit"]
                if (unit == "JS"){
                    orderDetailsList.add(
                        OrderDetailsItemBean(
                            "计费模式",
                            "计时" ),
                    )
                    orderDetailsList.add(
                        OrderDetailsItemBean(
                            "货物信息",
                            "${num}小时" ),
                    )
                }else if (unit == "JJ"){
                    orderDetailsList.add(
                        OrderDetailsItemBean(
                            "计费模式",
                            "计件" ),
                    )
                    orderDetailsList.add(
                        OrderDetailsItemBean(
                            "货物信息",
                            "${num}件" ),
                    )
                }else if (unit == "JT"){
                    orderDetailsList.add(
                        OrderDetailsItemBean(
                            "计费模式",
                            "计天" ),
                    )
                    orderDetailsList.add(
                        OrderDetailsItemBean(
                            "货物信息",
                            "${num}天" ),
                    )
                }
            }
            // Joins whichever of weight, volume and count are present, in that order, with "、".
            // For example, weight and volume keys give "W吨、V方". This cargo row can appear in
            // addition to the one added from the unit branch.
            var numStr = ""
            if (map.containsKey("weightInputValue")){
                numStr = map["weightInputValue"].toString().toDouble().toIntIfWhole().toString()+"吨"
            }
            if (map.containsKey("volumeInputValue")){
                numStr += if (numStr.isEmpty()){
                    map["volumeInputValue"].toString().toDouble().toIntIfWhole().toString()+"方"
                }else{
                    "、" + map["volumeInputValue"].toString().toDouble().toIntIfWhole().toString()+"方"
                }
            }
            if (map.containsKey("priceInputValue")){
                numStr += if (numStr.isEmpty()){
                    map["priceInputValue"].toString().toDouble().toIntIfWhole().toString()+"件"
                }else{
                    "、" + map["priceInputValue"].toString().toDouble().toIntIfWhole().toString()+"件"
                }
            }
            if (numStr.isNotEmpty()){
                orderDetailsList.add(
                    OrderDetailsItemBean(
                        "货物信息",
                        numStr ),
                )
            }
            // The value is cast straight to Double and truncated, so 2.0 shows as "2辆".
            val driver = map["driver"]
            if (driver != null){
                orderDetailsList.add(
                    OrderDetailsItemBean(
                        "用车数量",
                        "${(driver as Double).toInt()}辆" ),
                )
            }
            // Only the three known codes set text; any other code leaves condStr empty.
            val condition = map["condition"]
            var condStr = ""
            if (condition != null){
                if (condition == "YPT"){
                    condStr = "有平台"
                }else if (condition == "KH"){
                    condStr = "需要抗货"
                }else if (condition == "CCFZ"){
                    condStr = "有叉车辅助"
                }
            }
            val gelclothFlag = map["gelclothFlag"]
            if (gelclothFlag != null){
                // A true flag is appended after two spaces when a condition is already set. For
                // example, YPT plus the flag gives "有平台  加盖篷布".
                if (gelclothFlag as Boolean == true){
                    condStr += if (condStr.isEmpty()){
                        "加盖篷布"
                    }else{
                        "  " + "加盖篷布"
                    }

                }
            }
            if (condStr.isNotEmpty()){
                orderDetailsList.add(
                    OrderDetailsItemBean(
                        "场地条件",
                        condStr ),
                )
            }
            // A null or empty remark shows "无". Like the rows after it, it is added only when the
            // content JSON is present.
            val remark = orderDetailsBean.detailsResponse.remark
            if (remark == null || remark.isEmpty()){
                orderDetailsList.add(
                    OrderDetailsItemBean(
                        "订单备注",
                        "无" ),
                )
            }else{
                orderDetailsList.add(
                    OrderDetailsItemBean(
                        "订单备注",
                        remark.toString() ),
                )
            }
            orderDetailsList.add(
                OrderDetailsItemBean(
                    "订单金额",
                    orderDetailsBean.orderAmount ),
            )

            val pricingModelType = orderDetailsBean.pricingModelType
            // Any pricingModelType other than PLATFORM or OWN adds no pricing row.
            if (pricingModelType == "PLATFORM"){
                orderDetailsList.add(
                    OrderDetailsItemBean(
                        "收费模式",
                        "平台估价" ),
                )
            }else if (pricingModelType == "OWN"){
                orderDetailsList.add(
                    OrderDetailsItemBean(
                        "收费模式",
                        "用户估价" ),
                )
            }

            // Unchecked cast: a missing "fileList" key counts as no pictures.
            val fileList = map["fileList"] as ArrayList<String>? ?: arrayListOf()
            // contentLayout is only ever made visible here and never hidden again. The grid
            // therefore appears only for orders that have at least one picture.
            if (fileList.isNotEmpty()){
                binding?.contentLayout?.visibility = View.VISIBLE
                pictureAdapter.setDatas(fileList)
                // Passes the tapped position and the adapter's list to PhotoActivity, which can
                // then open the viewer at that picture.
                pictureAdapter.setItemClickListener{ position, picList ->
                    val photoIntent = Intent(this, PhotoActivity::class.java)
                    photoIntent.putStringArrayListExtra("picList", picList)
                    photoIntent.putExtra("currentPosition", position)
                    startActivity(photoIntent)
                }
            }

        }



        // 更新到Adapter
        orderDetailsAdapter.setDetails(orderDetailsList)
    }
}
