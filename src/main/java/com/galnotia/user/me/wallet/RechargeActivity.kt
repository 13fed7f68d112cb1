/*
 * Runs a wallet top-up screen. The user picks a preset plan from a four-column grid or types an
 * amount, picks WeChat or Alipay, and taps recharge, which calls userRecharge on the view model.
 * The order that comes back through rechargeResult starts the chosen payment: for WeChat it
 * requests a sign and then sends a PayReq, and for Alipay it opens an alipays URI. Either path
 * then calls queryPayResult, and the payResult observer keeps re-querying while the status is
 * NOTPAY or USERPAYING. The fields amount, selectedIndex and payType carry the user's choice
 * between these steps.
 */
package com.galnotia.user.me.wallet

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.ChoiceRechargeTypeAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.OtherPayBean
import com.galnotia.user.bean.QueryPayResult
import com.galnotia.user.bean.RechargeBean
import com.galnotia.user.databinding.ActivityRechargeBinding
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Random

class RechargeActivity : BaseActivity<ActivityRechargeBinding, RechargeViewModel>() {

    // 数据绑定变量 id
    override fun initVariableId() = BR.rechargeViewModel

    private lateinit var rechargeViewModel: RechargeViewModel
    private lateinit var choiceRechargeTypeAdapter: ChoiceRechargeTypeAdapter
    /**
     * Amount sent with the order, taken from a plan or from the typed text; 0.0 means nothing is
     * chosen, and the recharge button then only shows a toast.
     */
    var amount = 0.0
    /**
     * Order returned by rechargeResult; every queryPayResult call passes it, so a status request
     * needs it to be set first.
     */
    lateinit var otherPayBean: OtherPayBean
    lateinit var queryPayResultBean: QueryPayResult
    private val schemeList = ArrayList<RechargeBean>()
    private var payType = "WECHAT"
    private var amountInput = ""
    private var accountType = "YECZ"
    private var clientType = "CLIENT"
    /**
     * Id of the chosen plan, not its grid position; -1 when the amount was typed by hand.
     */
    private var selectedIndex = -1
    private var timeStamp = ""
    private var nonceStr = ""
    private var prepayId = ""

    override fun getLayoutId(bundle: Bundle?) = R.layout.activity_recharge

    override fun initData() {
        rechargeViewModel = viewModel as RechargeViewModel
        // Each non-empty list is appended rather than replacing the old one, so schemeList grows
        // if the list is delivered again; grid positions index into this list.
        rechargeViewModel.rechargeList.observe(this) {
            if (it.isNullOrEmpty()) return@observe

            schemeList.addAll(it)
            choiceRechargeTypeAdapter.setDatas(schemeList)
        }

        // The request reuses the prepayId, nonceStr and timeStamp saved when the order arrived.
        // These are the exact values sent to getWxSign, so the returned sign matches them.
        // An empty sign launches nothing.
        rechargeViewModel.wxSign.observe(this, { sign ->
            if (sign.isNotEmpty()) {
                val wxApi = WXAPIFactory.createWXAPI(this, APP_ID_WX, true)
                val payReq = PayReq()

                payReq.appId = APP_ID_WX
                payReq.partnerId = "YOUR_WX_PARTNER_ID"
                payReq.prepayId = prepayId
                payReq.packageValue = "Sign=WXPay"
                payReq.nonceStr = nonceStr
                payReq.timeStamp = timeStamp
                payReq.sign = sign

                wxApi.sendReq(payReq)

                // Status polling starts as soon as the request is handed to WeChat, without
                // waiting for the payment result.
                rechargeViewModel.queryPayResult(otherPayBean)
            }
        })

        rechargeViewModel.rechargeResult.observe(this, {
            it ?: return@observe

            otherPayBean = it
            // The order's qrCode serves as the WeChat prepay id and also as the Alipay URL.
            prepayId = it.qrCode

            if (payType == "WECHAT") {
                // Whole seconds since the epoch, for example 1,234,567 ms becomes "1234".
                timeStamp = ((System.currentTimeMillis() / 1000).toString())
                // Random value from 0 to 999999999 as text, made fresh for each order.
                nonceStr = Random().nextInt(1000000000).toString()

                rechargeViewModel.getWxSign(APP_ID_WX, timeStamp, nonceStr, prepayId)
            } else if (payType == "ALIPAY") {
                // The qrCode is URL-encoded so that it survives as the url query parameter.
                val uri = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=${URLEncoder.encode(otherPayBean.qrCode)}")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // If no app handles the alipays scheme, only a toast asking the user to install
                // Alipay is shown and no status query starts.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)

                    rechargeViewModel.queryPayResult(otherPayBean)
                } else {
                    Toast.makeText(this, "请先安装支付宝客户端", Toast.LENGTH_SHORT).show()
                }
            }
        })

        rechargeViewModel.payResult.observe(this, {
            queryPayResultBean = it

            // NOTPAY and USERPAYING re-query at once, so the loop repeats until another status
            // arrives. Every other listed status dismisses the loading dialog. A status not listed
            // here leaves the dialog shown and stops querying.
            when (queryPayResultBean.transStat) {
                "SUCCESS" -> {
                    LoadingDialog.Controller.dismiss()
                    ToastHelper.show(this, "充值成功")
                    // Sets true on the rechargeSuccess bus key so that observers elsewhere can
                    // react before this screen closes.
                    LiveDataBus.with<Boolean>("rechargeSuccess").value = true
                    finish()
                }
                "REFUND" -> {
                    LoadingDialog.Controller.dismiss()
                    ToastHelper.show(this, "已退款")
                }
                "NOTPAY" -> {
                    rechargeViewModel.queryPayResult(otherPayBean)
                }
                "CLOSED" -> {
                    LoadingDialog.Controller.dismiss()
                    ToastHelper.show(this, "已关闭支付")
                }
                "REVOKED" -> {
                    LoadingDialog.Controller.dismiss()
                    ToastHelper.show(this, "已撤销支付")
                }
                "USERPAYING" -> {
                    rechargeViewModel.queryPayResult(otherPayBean)
                }
                "PAYERROR" -> {
                    LoadingDialog.Controller.dismiss()
                    ToastHelper.show(this, "充值失败")
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 沉浸式状态栏
        val bar = ImmersionBar.with(this, false)
        bar.fitsSystemWindows(true, R.color.white)
        bar.init()
        binding?.includeTitle?.titleText?.text = "充值"

        binding?.includeTitle?.iconImage?.setDebounceClickListener({
            finish()
        })

        rechargeViewModel.getRechargeList()
        binding?.rvRechargeType?.layoutManager = GridLayoutManager(this, 4)
        choiceRechargeTypeAdapter = ChoiceRechargeTypeAdapter(this)
        binding?.rvRechargeType?.adapter = choiceRechargeTypeAdapter
        // it is the clicked position; the old and new rows are redrawn only when they differ.
        choiceRechargeTypeAdapter.setOnItemClickListener {
            val selectedPos = choiceRechargeTypeAdapter.selectedPosition

            if (selectedPos != it) {
                choiceRechargeTypeAdapter.selectedPosition = it
                choiceRechargeTypeAdapter.notifyItemChanged(selectedPos)
                choiceRechargeTypeAdapter.notifyItemChanged(it)
            }

            // Clearing the field runs afterTextChanged, which sets amount to 0.0 but keeps the new
            // selection; the next two lines then load that plan's amount and id.
            binding?.etRechargeAmount?.setText("")
            amount = schemeList[it].amount
            selectedIndex = schemeList[it].id
        }

        // 切换支付方式时更新选中图标
        binding?.llWechatPay?.setDebounceClickListener({
            // Only the icons and payType change here; nothing is requested until the recharge
            // button is tapped.
            if (payType != "WECHAT") {
                binding?.ivWechatSelect?.setImageDrawable(resources.getDrawable(R.drawable.icon_select))
                binding?.ivAlipaySelect?.setImageDrawable(resources.getDrawable(R.drawable.icon_deselect))
                payType = "WECHAT"
            }
        })

        binding?.llAlipay?.setDebounceClickListener({
            if (payType != "ALIPAY") {
                binding?.ivWechatSelect?.setImageDrawable(resources.getDrawable(R.drawable.icon_deselect))
                binding?.ivAlipaySelect?.setImageDrawable(resources.getDrawable(R.drawable.icon_select))
                payType = "ALIPAY"
            }
        })

        binding?.tvRecharge?.setDebounceClickListener({
            if (amount != 0.0) {
                // Sends the chosen plan id, or -1 for a typed amount. The resulting order arrives
                // through the rechargeResult observer.
                rechargeViewModel.userRecharge(accountType, payType, amount, selectedIndex, clientType, "", "")
            } else {
                ToastHelper.show(this, "请输入金额或选择充值方案")
            }
        })

        binding?.etRechargeAmount?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                amountInput = editable.toString()
                // An emptied field falls back to the first plan when none is selected. For
                // example, position -1 becomes 0, and amount and selectedIndex take
                // schemeList[0]'s values.
                if (amountInput.isEmpty()) {
                    amount = 0.0
                    val selectedPosition = choiceRechargeTypeAdapter.selectedPosition
                    if (selectedPosition == -1) {
                        choiceRechargeTypeAdapter.selectedPosition = 0
                        choiceRechargeTypeAdapter.notifyDataSetChanged()

                        amount = schemeList[0].amount
                        selectedIndex = schemeList[0].id
                    }
                } else {
                    // Numeric text in the field, e.g. "12.5" gives 12.5; text such as "." gives 0.
                    amount = amountInput.toDoubleOrNull() ?: 0.0

                    // Any typed text clears the plan selection and sets selectedIndex to -1, so
                    // the order is sent as a hand-typed amount.
                    val selectedPos = choiceRechargeTypeAdapter.selectedPosition
                    if (selectedPos != -1) {
                        selectedIndex = -1
                        choiceRechargeTypeAdapter.selectedPosition = -1
                        choiceRechargeTypeAdapter.notifyDataSetChanged()
                    }

                }
            }
        })
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    companion object {
        /**
         * Used to create the WeChat API, as the PayReq appId, and in the sign request, so all
         * three match.
         */
        private const val APP_ID_WX = "YOUR_WX_APP_ID"
    }
}
