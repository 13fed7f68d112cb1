/*
 * Shows one invoice history record, passed in through the launching Intent, and lets the user act
 * on it. onCreate reads the record, wires the header and three action views to private click
 * handlers, then calls updateInvoiceViews once to fill the layout. updateInvoiceViews uses
 * invoiceStatus to choose which action view is visible, and it hides each optional invoice field
 * whose value is null or empty. The record and the view model are lateinit fields shared by the
 * handlers, and onRefreshClicked relies on initData having assigned the view model.
 */
package com.galnotia.user.me.invoicing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.InvoiceHistoryBean
import com.galnotia.user.databinding.ActivityInvoiceDetailsBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import java.text.SimpleDateFormat

class InvoiceDetailsActivity :
    BaseActivity<ActivityInvoiceDetailsBinding, InvoiceDetailsViewModel>() {
    /**
     * Assigned only in initData by casting the base class's viewModel. Reading it before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var invoiceDetailsViewModel: InvoiceDetailsViewModel
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_invoice_details
    }

    override fun initVariableId(): Int {
        return BR.invoiceDetailsViewModel
    }

    /**
     * Set once in onCreate and read by every handler, so each action works on the record the
     * screen was opened with.
     */
    private lateinit var invoiceHistoryBean: InvoiceHistoryBean.Record
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).apply {
            fitsSystemWindows(true, R.color.white)
            init()
        }

        // The cast to a non-null Record throws if the extra is missing or of another type, so
        // callers must put a Record under exactly this key.
        invoiceHistoryBean = intent.getSerializableExtra("invoiceHistoryBean") as InvoiceHistoryBean.Record
        binding?.h?.titleText?.text = "发票详情"
        binding?.h?.iconImage?.setDebounceClickListener({
            onBackClicked(it)
        })

        // The status sets the visibility of w, l and i, so at most one of the three action views
        // can be tapped.
        updateInvoiceViews()

        binding?.w?.setDebounceClickListener({
            onServiceClicked(it)
        })
        binding?.l?.setDebounceClickListener({
            onOpenLinkClicked(it)
        })
        binding?.i?.setDebounceClickListener({
            onRefreshClicked(it)
        })
    }

    private fun onRefreshClicked(view: View?) {
        // Sends only the record's id to the view model. Nothing on screen is redrawn here, so any
        // new status has to come from the view model's own handling.
        invoiceDetailsViewModel.reApplyInvoice(invoiceHistoryBean.id)
    }

    private fun onOpenLinkClicked(view: View?) {
        val uri = Uri.parse(invoiceHistoryBean.pdfUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // resolveActivity returns null when no installed app handles ACTION_VIEW for this URI. In
        // that case a toast is shown and startActivity is never called, so it cannot throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            ToastHelper.show(this@InvoiceDetailsActivity, "未找到可用浏览器")
        }
    }

    private fun onServiceClicked(view: View?) {
        // Shows a fixed toast and makes no other call.
        ToastHelper.show(this@InvoiceDetailsActivity, "已送达平台客服")
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    private fun updateInvoiceViews() {
        // 发票状态
        when (invoiceHistoryBean.invoiceStatus) {
            "PENDING" -> {
                // Each status branch sets the label text and color and leaves exactly one action
                // view visible. PENDING shows w (onServiceClicked), FAIL shows i
                // (onRefreshClicked) and ISSUED shows l (onOpenLinkClicked).
                binding?.o?.text = "开票中"
                binding?.o?.setTextColor(
                    resources.getColor(R.color.color_f8a50d)
                )
                binding?.w?.visibility = View.VISIBLE
                binding?.l?.visibility = View.GONE
                binding?.i?.visibility = View.GONE
            }
            "FAIL" -> {
                binding?.o?.text = "开票失败"
                binding?.o?.setTextColor(
                    resources.getColor(R.color.color_ff3232)
                )
                binding?.w?.visibility = View.GONE
                binding?.l?.visibility = View.GONE
                binding?.i?.visibility = View.VISIBLE
            }
            "ISSUED" -> {
                binding?.o?.text = "已开票"
                binding?.o?.setTextColor(
                    resources.getColor(R.color.color_0dba00)
                )
                binding?.w?.visibility = View.GONE
                binding?.l?.visibility = View.VISIBLE
                binding?.i?.visibility = View.GONE
            }
            else -> {
                // Any other status, including null, blanks the label and hides all three action
                // views.
                binding?.o?.text = ""
                binding?.o?.setTextColor(
                    resources.getColor(R.color.color_ff3232)
                )
                binding?.w?.visibility = View.GONE
                binding?.l?.visibility = View.GONE
                binding?.i?.visibility = View.GONE
            }
        }

        // 发票信息
        val invoiceInfo = invoiceHistoryBean.invoiceInfo
        // The title is copied without an empty check, unlike every field below it.
        binding?.n?.text = invoiceInfo.title

        // 税号
        if (invoiceInfo.taxNumber.isNullOrEmpty()) {
            // Each optional field follows the same pattern. A null or empty value hides its
            // container, and otherwise the container is set VISIBLE and the value is copied into
            // its text view, so the result does not depend on the layout's default visibility.
            binding?.g?.visibility = View.GONE
        } else {
            binding?.g?.visibility = View.VISIBLE
            binding?.v?.text = invoiceInfo.taxNumber
        }

        // 公司地址
        if (invoiceInfo.registeredAddress.isNullOrEmpty()) {
            binding?.d?.visibility = View.GONE
        } else {
            binding?.d?.visibility = View.VISIBLE
            binding?.s?.text = invoiceInfo.registeredAddress
        }

        // 电话
        if (invoiceInfo.registeredPhone.isNullOrEmpty()) {
            binding?.e?.visibility = View.GONE
        } else {
            binding?.e?.visibility = View.VISIBLE
            binding?.t?.text = invoiceInfo.registeredPhone
        }

        // 开户银行
        if (invoiceInfo.bank.isNullOrEmpty()) {
            binding?.a?.visibility = View.GONE
        } else {
            binding?.a?.visibility = View.VISIBLE
            binding?.j?.text = invoiceInfo.bank
        }

        // 银行账号
        if (invoiceInfo.bankAccount.isNullOrEmpty()) {
            binding?.b?.visibility = View.GONE
        } else {
            binding?.b?.visibility = View.VISIBLE
            binding?.k?.text = invoiceInfo.bankAccount
        }

        // 备注
        if (invoiceInfo.note.isNullOrEmpty()) {
            binding?.f?.visibility = View.GONE
        } else {
            binding?.f?.visibility = View.VISIBLE
            binding?.u?.text = invoiceInfo.note
        }

        // 邮箱
        if (invoiceInfo.email.isNullOrEmpty()) {
            binding?.c?.visibility = View.GONE
        } else {
            binding?.c?.visibility = View.VISIBLE
            binding?.m?.text = invoiceInfo.email
        }

        // 时间
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // createTime must match the first pattern, or parse throws ParseException. It is
        // reformatted without seconds, so a time part of 14:07:09 becomes 14:07 while the date
        // part stays unchanged.
        val formattedTime = SimpleDateFormat("yyyy-MM-dd HH:mm").format(
            sdf.parse(invoiceHistoryBean.createTime)
        )
        binding?.q?.text = formattedTime
    }

    override fun initParam(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        // Keeps the base class's viewModel under this class's type so onRefreshClicked can call
        // reApplyInvoice on it.
        invoiceDetailsViewModel = viewModel as InvoiceDetailsViewModel
    }

}
