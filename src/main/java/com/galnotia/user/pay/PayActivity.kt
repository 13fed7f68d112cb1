/*
 * Runs checkout for one order, taking its amount, channel, type, number and coupon usage type from
 * the launching intent, and lets the user pay by WeChat, Alipay or wallet balance. pay() sends the
 * request through PayViewModel, and the payResult observer then branches on the same adapter
 * position: WeChat first fetches a signature and sends a PayReq, Alipay opens a deep link, and
 * balance goes straight to status polling. The queryResult observer keeps re-querying while the
 * status is NOTPAY or USERPAYING, and on SUCCESS shows the success layout and may post an order
 * refresh. The balance observer has to fire before pay() runs, because it creates the lateinit
 * payMethodAdapter.
 */
package com.galnotia.user.pay

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.PayMethodAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityPayBinding
import com.galnotia.user.bean.CouponBean
import com.galnotia.user.bean.OtherPayBean
import com.galnotia.user.bean.QueryPayResult
import com.galnotia.user.bean.RefreshOrderBean
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.me.coupon.ChoiceAvailableCouponActivity
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import com.galnotia.user.widget.paydialog.PayPasswordDialog
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.net.URLEncoder
import java.util.Random

class PayActivity : BaseActivity<ActivityPayBinding,PayViewModel>() {
    /**
     * Assigned in initData; the view model calls at the end of onCreate need it to be set by then.
     */
    lateinit var payViewModel: PayViewModel

    /**
     * A missing extra turns into the text "null" through toString, which never equals "DDZF", so
     * no order refresh is posted.
     */
    lateinit var channelType: String
    private var paymentAmount = 0.0
    /**
     * Subtracted from paymentAmount for every method: paymentAmount 50.0 with couponAmount 5.0
     * sends 45.0.
     */
    private var couponAmount = 0.0
    /**
     * Created only in the balance observer; positions 0, 1 and 2 mean WeChat, Alipay and balance
     * both in pay() and in the payResult observer.
     */
    lateinit var payMethodAdapter: PayMethodAdapter
    /**
     * Set from each payResult and reused by every queryPayResult poll for that payment.
     */
    lateinit var otherPayBean:OtherPayBean
    lateinit var queryPayResultBean:QueryPayResult
    private var balance = 0.0
    private lateinit var wxApi: IWXAPI



    /**
     * Any selected position other than 0 to 2 starts nothing.
     */
    private fun pay() {
            when (payMethodAdapter.getSelectedPosition()) {
                0 -> {
                    LoadingDialog.show(this@PayActivity, "支付中", false)
                    payViewModel.pay(channelType,"WECHAT",paymentAmount - couponAmount,couponId,"CLIENT","",orderNum)
                }
                1 -> {
                   LoadingDialog.show(this@PayActivity, "支付中", false)
                    payViewModel.pay(channelType,"ALIPAY",paymentAmount - couponAmount,couponId,"CLIENT","",orderNum)
                }
                2 -> {
                    //余额支付
                    val userInfo = PreferenceStore.obtain(this@PayActivity).getObject("userInfo", UserInfoBean::class.java) as UserInfoBean
                    // Compares the net amount: 100.0 minus a 10.0 coupon is 90.0, which passes
                    // against a balance of 95.0.
                    if (paymentAmount - couponAmount > balance){
                        ToastHelper.show(this@PayActivity,"钱包余额不足")
                        return
                    }
                    if (userInfo.payPwd.isNullOrEmpty()){
                        ToastHelper.show(this@PayActivity,"尚未设置支付密码")
                        return
                    }
                    val payPasswordDialog = PayPasswordDialog(this@PayActivity,"订单支付","${paymentAmount}")
                    payPasswordDialog.setPasswordListener { password ->
                        if (password.length == 6){
                            payPasswordDialog.dialog?.dismiss()
                            LoadingDialog.show(this@PayActivity, "支付中", false)
                            // Only balance payment passes the password; the other two methods send
                            // an empty string in its place.
                            payViewModel.pay(channelType,"BALANCE",paymentAmount - couponAmount,couponId,"CLIENT",password,orderNum)
                        }
                    }
                }
            }
    }

    /**
     * Stores the registered API in wxApi; the wxSign observer builds its own local instance to
     * send the request.
     */
    private fun registerWxApi(){
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
    }


    /**
     * The payResult observer sets these three before calling getWxSign, and the wxSign observer
     * reads them back, so they must not change between those two steps.
     */
    private var timeStamp = ""
    private var nonceStr = ""
    private var prepayId = ""

    /**
     * Only the "DDZF" channel posts a RefreshOrderBean on the "refreshOrder" bus and fetches user
     * info again.
     */
    private fun notifyOrderRefreshIfNeeded() {
        if (channelType == "DDZF") {
            val refreshBus = LiveDataBus.with<RefreshOrderBean>("refreshOrder")
            refreshBus.value = RefreshOrderBean(
                orderNum = orderNum,
                orderType = orderType,
                operateType = "USER_PAY_ORDER"
            )
            payViewModel.getUserInfo()
        }
    }

    /**
     * 0 shows the payment form, 1 the failure layout and 2 the success layout; any other value
     * leaves visibility as it is.
     */
    private fun switchPayState(state: Int) {
        when (state) {
            0 -> {
                binding?.payLayout?.visibility = View.VISIBLE
                binding?.payFailLayout?.visibility = View.GONE
                binding?.paySuccessLayout?.visibility = View.GONE
            }
            1 -> {
                binding?.payLayout?.visibility = View.GONE
                binding?.payFailLayout?.visibility = View.VISIBLE
                binding?.paySuccessLayout?.visibility = View.GONE
            }
            2 -> {
                binding?.payLayout?.visibility = View.GONE
                binding?.payFailLayout?.visibility = View.GONE
                binding?.paySuccessLayout?.visibility = View.VISIBLE
            }
        }
    }

    override fun initData() {
        payViewModel = viewModel as PayViewModel
        // Each balance emission builds a new adapter with the new balance, replacing the old one
        // and whatever it had selected.
        payViewModel.balance.observe(this){
            balance = it
            binding?.payMethodList?.layoutManager = LinearLayoutManager(this)
            payMethodAdapter = PayMethodAdapter(this@PayActivity,balance)
            binding?.payMethodList?.adapter = payMethodAdapter
        }
        payViewModel.couponList.observe(this){
            // A null list is ignored and leaves the coupon text unchanged.
            if (it!=null){
                if (it.isNotEmpty()){
                    // Cleared only when a non-empty list arrives, so the previous filter result is
                    // replaced.
                    availableCoupons.clear()
                    it.forEach {c->
                        if (c.usageType == usageType || c.usageType == "全部"){
                            //满减券，大于等于门槛使用
                            if (c.type == "FULL_REDUCTION"){
                                if (paymentAmount>=c.threshold.toDouble()){
                                    availableCoupons.add(c)
                                }
                            }else if (c.type == "DISCOUNT"){
                                //折扣券，支付金额大于等于门槛使用
                                if (paymentAmount>=c.threshold.toDouble()){
                                    availableCoupons.add(c)
                                }
                            }
                        }
                    }
                    if (availableCoupons.isEmpty()){
                        binding?.couponText?.text = "暂无优惠券"
                        binding?.couponText?.setTextColor(resources.getColor(R.color.color_A1A1A1))
                    }else{
                        binding?.couponText?.text = "选择优惠券"
                        binding?.couponText?.setTextColor(resources.getColor(R.color.color_0D0D0D))
                    }
                }else{
                    binding?.couponText?.text = "暂无优惠券"
                    binding?.couponText?.setTextColor(resources.getColor(R.color.color_A1A1A1))
                }
            }
        }
        //微信预下单签名
        payViewModel.wxSign?.observe(this){
            //微信
            if (it.isNotEmpty()){
                // A local instance is used here, separate from the wxApi field.
                val  wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                val request =  PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = "YOUR_WECHAT_PARTNER_ID";
                // These must match the arguments given to getWxSign, or the signature will not
                // fit the request.
                request.prepayId= prepayId;
                request.packageValue = "Sign=WXPay";
                request.nonceStr= nonceStr;
                request.timeStamp= timeStamp;
                // The signature string that came back from getWxSign.
                request.sign=  it;
                wxApi.sendReq(request)
                // Polling starts right after sendReq, without waiting for a callback from the
                // WeChat app.
                payViewModel.queryPayResult(otherPayBean)
            }
        }
        payViewModel.payResult.observe(this){
            if (it!=null){
                otherPayBean = it
                // qrCode is used as the prepay id for WeChat and as the payment URL for Alipay.
                prepayId = it.qrCode
                when (payMethodAdapter.getSelectedPosition()) {
                    0 -> {
                        // Seconds since the epoch, with a nonce from 0 to 999999999; both are kept
                        // in fields for the wxSign observer.
                        timeStamp = (System.currentTimeMillis() / 1000).toString()
                        nonceStr = Random().nextInt(1000000000).toString()
                        payViewModel.getWxSign("YOUR_WECHAT_APP_ID",timeStamp,nonceStr,prepayId)
                    }
                    1 -> {
                        // The payment URL is URL-encoded into the url parameter of the alipays
                        // scheme link.
                        val uri = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(otherPayBean.qrCode))
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // When no activity can handle the link, the loading dialog is closed and
                        // no polling starts.
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                            payViewModel.queryPayResult(otherPayBean)
                        }else{
                            LoadingDialog.dismiss()
                            Toast.makeText(this, "请先安装支付宝客户端", Toast.LENGTH_SHORT).show()
                        }
                    }
                    2 -> {
                        // Balance payment needs no outside app, so the status is checked at once.
                        payViewModel.queryPayResult(otherPayBean)
                    }
                }
            }
        }
        payViewModel.queryResult.observe(this){
            queryPayResultBean = it
            // NOTPAY and USERPAYING send another query immediately, with no delay in this code. A
            // status not listed here leaves the loading dialog open.
            when (queryPayResultBean.transStat) {
                "PAYERROR" -> {
                    LoadingDialog.dismiss();switchPayState(1)
                }
                "NOTPAY" -> {
                    payViewModel.queryPayResult(otherPayBean)
                }
                "REFUND" -> {LoadingDialog.dismiss();ToastHelper.show(this@PayActivity, "已退款") }
                "USERPAYING" -> payViewModel.queryPayResult(otherPayBean)
                "SUCCESS" -> {
                    LoadingDialog.dismiss()
                    // Shows the gross paymentAmount, not the amount after the coupon.
                    binding?.paidAmountText?.text = "${paymentAmount}"
                    switchPayState(2)
                    notifyOrderRefreshIfNeeded()
                }
                "REVOKED" -> {LoadingDialog.dismiss();ToastHelper.show(this@PayActivity, "已撤销支付") }
                "CLOSED" -> {LoadingDialog.dismiss();ToastHelper.show(this@PayActivity, "已关闭支付") }
            }
        }
    }

    private var availableCoupons = arrayListOf<CouponBean>()
    /**
     * -1 means no coupon is applied and is what gets sent to pay.
     */
    private var couponId = -1
    private var usageType = ""
    private var orderType = ""
    private var orderNum = ""
    /**
     * Cancelling the chooser skips this branch and keeps the earlier coupon choice.
     */
    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK){
            when(requestCode){
                //优惠券
                1001->{
                    // A result with no coupon extra means the user chose none, so the discount is
                    // reset to zero.
                    if (data?.getSerializableExtra("coupon") == null){
                        couponId = -1
                        binding?.couponText?.text = "不使用优惠券"
                        couponAmount = 0.0
                        binding?.couponText?.setTextColor(resources.getColor(R.color.color_0D0D0D))
                    }else{
                        val coupon = data.getSerializableExtra("coupon") as CouponBean
                        // A coupon with amount 5 gives couponAmount 5.0 and the text "—5.0元".
                        couponId = coupon.id.toInt()
                        couponAmount = coupon.amount.toDouble()
                        binding?.couponText?.text = "—$couponAmount" + "元"
                        binding?.couponText?.setTextColor(resources.getColor(R.color.red))
                    }
                }
            }
        }
    }
    override  fun initParam(savedInstanceState: Bundle?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).apply {
            fitsSystemWindows(true, R.color.white)
        }.init()
        // Missing string extras become "null" through toString, and a missing amount becomes 0.0.
        channelType = intent.getStringExtra("channelType").toString()
        paymentAmount = intent.getDoubleExtra("paymentAmount", 0.0)
        orderType = intent.getStringExtra("orderType").toString()
        orderNum = intent.getStringExtra("orderNum").toString()
        usageType = intent.getStringExtra("usageType").toString()
        binding?.paymentAmountText?.text = "${paymentAmount}"
        binding?.titleBar?.titleText?.text = "支付订单"
        binding?.titleBar?.iconImage?.setDebounceClickListener {
            finish()
        }
        binding?.payButton?.setDebounceClickListener {
            // The pay and repay buttons both call pay(), so a retry repeats the same method and
            // amounts.
            pay()
        }
        binding?.repayButton?.setDebounceClickListener {
            pay()
        }
        binding?.backToPayButton?.setDebounceClickListener {
            // Goes back to the form from the failure layout without resetting the coupon or
            // method.
            switchPayState(0)
        }
        binding?.couponLayout?.setDebounceClickListener {
            // The chooser opens only when the coupon filter found candidates, and it returns its
            // result under request code 1001.
            if (availableCoupons.isNotEmpty()){
                val intent = Intent(this@PayActivity,ChoiceAvailableCouponActivity::class.java)
                intent.putExtra("couponList",availableCoupons)
                startActivityForResult(intent,1001)
            }else{
                ToastHelper.show(this@PayActivity,"暂无可用优惠券")
            }
        }
        registerWxApi()
        // The balance and coupon results reach the observers set up in initData, which build the
        // method list and the coupon text.
        payViewModel.getBalance()
        payViewModel.getCouponList()
    }


    override fun initVariableId(): Int {
        // The binding variable that the base class binds the view model to.
        return BR.payViewModel
    }


    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_pay
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    companion object
}
