package com.galnotia.user.order

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.PhotoActivity
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.MasterOperateAdapter
import com.galnotia.user.adapter.OrderDetailsAdapter
import com.galnotia.user.adapter.OrderDetailsPictureAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.OrderDetailsBean
import com.galnotia.user.bean.OrderDetailsItemBean
import com.galnotia.user.bean.RefreshOrderBean
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.databinding.ActivityOrderDetailsBinding
import com.galnotia.user.evaluate.EvaluateActivity
import com.galnotia.user.pay.PayActivity
import com.galnotia.user.utils.JsonUtils
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.WorkTypeUtils
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.PhoneEncryptionDialog
import com.galnotia.user.widget.AddPriceDialog
import com.galnotia.user.widget.dialog.MasterAddPriceDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 装卸订单详情：状态、匹配倒计时、师傅信息、订单信息、进度，以及取消、加价、支付、评价
 */
class OrderDetailsActivity : BaseActivity<ActivityOrderDetailsBinding, OrderDetailsViewModel>() {

    companion object {
        /** How long a new order is shown as being matched before the waiting text. */
        private const val MATCH_MILLIS = 60_000L
    }

    private lateinit var orderDetailsViewModel: OrderDetailsViewModel
    private lateinit var orderDetailsBean: OrderDetailsBean
    private lateinit var orderDetailsAdapter: OrderDetailsAdapter
    private lateinit var pictureAdapter: OrderDetailsPictureAdapter
    private lateinit var masterOperateAdapter: MasterOperateAdapter

    private var orderNum = ""
    private var refreshOrderBean: RefreshOrderBean? = null
    private var matchTimer: MatchCountdownTimer? = null
    private var matchAnimator: ObjectAnimator? = null

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.activity_order_details

    // data-binding variable id of the view model
    override fun initVariableId(): Int = BR.orderDetailsViewModel

    override fun initParam(savedInstanceState: Bundle?) {
        orderNum = intent.getStringExtra("orderNum").toString()
        refreshOrderBean = intent.getSerializableExtra("refreshOrderBean") as RefreshOrderBean?
    }

    override fun initData() {
        orderDetailsViewModel = viewModel as OrderDetailsViewModel
        orderDetailsViewModel.orderDetailsData.observe(this) {
            if (it != null) {
                orderDetailsBean = it
                showOrderDetails()
            }
        }
        orderDetailsViewModel.virtualPhoneData.observe(this) {
            if (!it.isNullOrEmpty()) {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it")))
            }
        }
        orderDetailsViewModel.masterLatestAddPriceData.observe(this) { addPrice ->
            if (addPrice != null) {
                val dialog = MasterAddPriceDialog(this, addPrice)
                dialog.setOnAgreeAddPriceListener {
                    LoadingDialog.show(this, "请求中", false)
                    orderDetailsViewModel.agreeMasterAddPrice(orderDetailsBean.orderType, orderNum,
                        addPrice.paymentType, addPrice.amount, addPrice.id)
                }
                dialog.setOnDisAgreeAddPriceListener {
                    LoadingDialog.show(this, "请求中", false)
                    orderDetailsViewModel.disAgreeMasterAddPrice(orderNum, addPrice.id)
                }
            }
        }
        // Changes made from here or from the screens it opens (add price, pay, evaluate) reload it.
        LiveDataBus.with<RefreshOrderBean>("refreshOrder").observe(this) {
            if (it?.orderNum == orderNum) orderDetailsViewModel.getOrderDetails(orderNum)
        }
        LiveDataBus.with<Boolean>("cancelOrderSuccess").observe(this) {
            if (it == true) finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).fitsSystemWindows(true, R.color.white).init()
        binding?.titleBar?.titleText?.text = "订单详情"
        binding?.titleBar?.iconImage?.setDebounceClickListener {
            finish()
        }

        binding?.orderDetailsList?.layoutManager = LinearLayoutManager(this)
        orderDetailsAdapter = OrderDetailsAdapter(this)
        binding?.orderDetailsList?.adapter = orderDetailsAdapter
        orderDetailsAdapter.setItemClickListener {
            val intent = Intent(this, AmountDetailsActivity::class.java)
            intent.putExtra("orderDetailsBean", orderDetailsBean)
            startActivity(intent)
        }
        binding?.pictureList?.layoutManager = GridLayoutManager(this, 3)
        pictureAdapter = OrderDetailsPictureAdapter(this)
        binding?.pictureList?.adapter = pictureAdapter
        pictureAdapter.setItemClickListener { position, picList ->
            val intent = Intent(this, PhotoActivity::class.java)
            intent.putStringArrayListExtra("picList", picList)
            intent.putExtra("currentPosition", position)
            startActivity(intent)
        }
        binding?.orderLogList?.layoutManager = LinearLayoutManager(this)
        masterOperateAdapter = MasterOperateAdapter(this)
        binding?.orderLogList?.adapter = masterOperateAdapter

        binding?.callMasterButton?.setDebounceClickListener { callMaster() }
        binding?.cancelButton?.setDebounceClickListener {
            val intent = Intent(this, CancelOrderReasonActivity::class.java)
            intent.putExtra("orderType", orderDetailsBean.orderType)
            intent.putExtra("orderNum", orderNum)
            startActivity(intent)
        }
        binding?.addPriceButton?.setDebounceClickListener {
            AddPriceDialog(this).setConfirmListener { price ->
                LoadingDialog.show(this, "请求中", false)
                orderDetailsViewModel.addPrice(orderDetailsBean.orderType, orderNum, "POST_PAY_PRICE",
                    price.toDouble().toInt())
            }
        }
        binding?.payButton?.setDebounceClickListener {
            val workTypes = PreferenceStore.obtain(this).getWorkTypeList("workTypeCache")
            val intent = Intent(this, PayActivity::class.java)
            intent.putExtra("channelType", "DDZF")
            intent.putExtra("paymentAmount", orderDetailsBean.orderAmount.toDouble())
            intent.putExtra("orderType", orderDetailsBean.orderType)
            intent.putExtra("orderNum", orderNum)
            intent.putExtra("usageType",
                WorkTypeUtils.getSubTypeName(orderDetailsBean.orderType, orderDetailsBean.employmentType, workTypes))
            startActivity(intent)
        }
        binding?.evaluateButton?.setDebounceClickListener {
            val intent = Intent(this, EvaluateActivity::class.java)
            intent.putExtra("orderType", orderDetailsBean.orderType)
            intent.putExtra("orderNum", orderNum)
            intent.putExtra("mobilePhone", userInfo()?.phoneNo)
            startActivity(intent)
        }

        orderDetailsViewModel.getOrderDetails(orderNum)
        // A push about a master's price increase opens this screen to approve or reject it.
        if (refreshOrderBean?.operateType == "MASTER_ADD_PRICE") {
            orderDetailsViewModel.getMasterLatestAddPrice(orderNum)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        matchTimer?.cancel()
        matchAnimator?.cancel()
    }

    private fun userInfo(): UserInfoBean? =
        PreferenceStore.obtain(this).getObject("userInfo", UserInfoBean::class.java)

    /**
     * The call goes through a virtual number between the chosen phone and the master's.
     */
    private fun callMaster() {
        PhoneEncryptionDialog(this, userInfo()?.phoneNo ?: "").setConfirmListener { clientPhone ->
            orderDetailsViewModel.getVirtualPhone(orderDetailsBean.cityCode, clientPhone,
                orderDetailsBean.masterInfo.phone, orderNum)
        }
    }

    private fun showOrderDetails() {
        val details = orderDetailsBean
        val status = details.orderStatus
        binding?.orderStatusText?.text = when (status) {
            "CREATED" -> "待接单"
            "ORDER_ACCEPTED" -> "已接单"
            "DEPARTED" -> "已出发"
            "SERVICE_STARTED" -> "开始服务"
            "SERVICE_COMPLETED" -> if (details.paymentFlag) "已完成" else "服务完成，支付尾款"
            "CANCELLED" -> "已取消"
            else -> status
        }
        showMatching(status == "CREATED")

        // The master shows once one has taken the order.
        val master: OrderDetailsBean.MasterInfo? = details.masterInfo.takeIf { status != "CREATED" }
        binding?.masterLayout?.visibility = if (master == null) View.GONE else View.VISIBLE
        master?.let {
            binding?.masterNameText?.text = it.masterName
            binding?.masterScoreText?.text = "评分${it.score}  接单${it.orderCount}次"
            Glide.with(this).load(it.masterPicture)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(binding?.masterAvatarImage!!)
        }

        binding?.cancelButton?.visibility = if (status == "CREATED") View.VISIBLE else View.GONE
        binding?.addPriceButton?.visibility = if (status == "CREATED") View.VISIBLE else View.GONE
        val completed = status == "SERVICE_COMPLETED"
        binding?.payButton?.visibility = if (completed && !details.paymentFlag) View.VISIBLE else View.GONE
        binding?.evaluateButton?.visibility =
            if (completed && details.paymentFlag && !details.evaluateFlag) View.VISIBLE else View.GONE

        val workTypes = PreferenceStore.obtain(this).getWorkTypeList("workTypeCache")
        val rows = ArrayList<OrderDetailsItemBean>()
        rows.add(OrderDetailsItemBean("订单编号", details.orderNum))
        rows.add(OrderDetailsItemBean("服务时间", details.workHours))
        rows.add(OrderDetailsItemBean("服务地址", details.address.joinToString("\n") { it.address }))
        rows.add(OrderDetailsItemBean("订单类型", WorkTypeUtils.getTypeName(details.orderType, workTypes) + " " +
                WorkTypeUtils.getSubTypeName(details.orderType, details.employmentType, workTypes) + " " +
                WorkTypeUtils.getSpecName(details.orderType, details.employmentType, details.specification, workTypes)))
        rows.add(OrderDetailsItemBean("订单备注", if (details.orderDetails.remark.isNullOrEmpty()) "无" else details.orderDetails.remark))
        rows.add(OrderDetailsItemBean("订单金额", details.orderAmount))
        when (details.pricingModelType) {
            "PLATFORM" -> rows.add(OrderDetailsItemBean("收费模式", "平台估价"))
            "OWN" -> rows.add(OrderDetailsItemBean("收费模式", "用户估价"))
        }
        orderDetailsAdapter.setDatas(rows)

        val content = details.orderDetails.content
        val pictures = if (content.isNullOrEmpty()) null else JsonUtils.parseJsonToMap(content)["fileList"] as ArrayList<String>?
        binding?.picturesLayout?.visibility = if (pictures.isNullOrEmpty()) View.GONE else View.VISIBLE
        pictureAdapter.setDatas(pictures ?: arrayListOf())

        masterOperateAdapter.setOperateTimes(details.orderLogs)
    }

    /**
     * While nobody has taken the order, MatchCountdownTimer counts down what is left of the
     * matching time since it was created.
     */
    private fun showMatching(matching: Boolean) {
        binding?.matchLayout?.visibility = if (matching) View.VISIBLE else View.GONE
        if (!matching || matchTimer != null) return
        val created = runCatching {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(orderDetailsBean.createTime)!!.time
        }.getOrDefault(System.currentTimeMillis())
        val left = (created + MATCH_MILLIS - System.currentTimeMillis()).coerceIn(0, MATCH_MILLIS)
        matchAnimator = ObjectAnimator.ofFloat(binding?.imageView6, "rotation", 0f, 360f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            start()
        }
        matchTimer = MatchCountdownTimer(left, this, matchAnimator!!).apply { start() }
    }
}
