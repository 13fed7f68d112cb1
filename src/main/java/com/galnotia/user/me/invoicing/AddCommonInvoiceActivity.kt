package com.galnotia.user.me.invoicing

import android.os.Bundle
import android.view.View
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.CommonInvoiceHeader
import com.galnotia.user.databinding.ActivityAddCommonInvoiceBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import com.gyf.immersionbar.ImmersionBar

/**
 * 添加/编辑常用发票抬头；编辑时由调用方传入 "commonInvoiceHeader"
 */
class AddCommonInvoiceActivity : BaseActivity<ActivityAddCommonInvoiceBinding, AddCommonInvoiceViewModel>() {
    private lateinit var addCommonInvoiceViewModel: AddCommonInvoiceViewModel

    private var invoiceHeader: CommonInvoiceHeader.InvoiceHeader? = null

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.activity_add_common_invoice

    // data-binding variable id of the view model
    override fun initVariableId(): Int = BR.addCommonInvoiceViewModel

    override fun initParam(savedInstanceState: Bundle?) {
        invoiceHeader = intent.getSerializableExtra("commonInvoiceHeader") as CommonInvoiceHeader.InvoiceHeader?
    }

    override fun initData() {
        addCommonInvoiceViewModel = viewModel as AddCommonInvoiceViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).fitsSystemWindows(true, R.color.white).init()
        binding?.titleBar?.titleText?.text = if (invoiceHeader == null) "添加发票抬头" else "编辑发票抬头"
        binding?.titleBar?.iconImage?.setDebounceClickListener {
            finish()
        }
        // Tax number and bank details belong to enterprise headers only.
        binding?.headerTypeGroup?.setOnCheckedChangeListener { _, checkedId ->
            binding?.enterpriseLayout?.visibility = if (checkedId == R.id.enterpriseRadio) View.VISIBLE else View.GONE
        }
        invoiceHeader?.let {
            if (it.invoiceType == "INDIVIDUAL") binding?.individualRadio?.isChecked = true
            binding?.headerNameInput?.setText(it.title)
            binding?.taxNumberInput?.setText(it.taxNumber)
            binding?.registeredAddressInput?.setText(it.registeredAddress)
            binding?.registeredPhoneInput?.setText(it.registeredPhone)
            binding?.bankInput?.setText(it.bank)
            binding?.bankAccountInput?.setText(it.bankAccount)
            binding?.emailInput?.setText(it.email)
            binding?.noteInput?.setText(it.note)
            binding?.defaultSwitch?.isChecked = it.defaultFlag
        }
        binding?.saveButton?.setDebounceClickListener { save() }
    }

    private fun save() {
        val enterprise = binding?.enterpriseRadio?.isChecked == true
        val title = binding?.headerNameInput?.text.toString().trim()
        // Individual headers send the enterprise-only fields empty.
        fun enterpriseField(text: CharSequence?) = if (enterprise) text.toString().trim() else ""
        val taxNumber = enterpriseField(binding?.taxNumberInput?.text)
        when {
            title.isEmpty() -> ToastHelper.show(this, "请输入抬头名称")
            enterprise && taxNumber.isEmpty() -> ToastHelper.show(this, "请输入纳税人识别号")
            else -> {
                val invoiceType = if (enterprise) "ENTERPRISE" else "INDIVIDUAL"
                val registeredAddress = enterpriseField(binding?.registeredAddressInput?.text)
                val registeredPhone = enterpriseField(binding?.registeredPhoneInput?.text)
                val bank = enterpriseField(binding?.bankInput?.text)
                val bankAccount = enterpriseField(binding?.bankAccountInput?.text)
                val note = binding?.noteInput?.text.toString().trim()
                val email = binding?.emailInput?.text.toString().trim()
                val isDefault = binding?.defaultSwitch?.isChecked == true
                LoadingDialog.show(this, "提交中", false)
                if (invoiceHeader == null) {
                    addCommonInvoiceViewModel.postCommonInvoiceHeader(invoiceType, title, taxNumber,
                        registeredAddress, registeredPhone, bank, bankAccount, note, email, isDefault)
                } else {
                    addCommonInvoiceViewModel.modifyCommonInvoiceHeader(invoiceHeader?.id, invoiceType, title,
                        taxNumber, registeredAddress, registeredPhone, bank, bankAccount, note, email, isDefault)
                }
            }
        }
    }
}
