/*
 * Lets the user pick an invoice header for one order and send an invoice request for it. onCreate
 * reads the order details from the launching intent, wires the back, header-picker and submit
 * buttons, and asks the view model for the saved headers. The observer set up in initData loads
 * them into headerList and preselects the default one. A header chosen in the dialog goes through
 * the same fillHeaderInfo path, and submit sends the chosen ID only after a confirmation dialog.
 */
package com.galnotia.user.me.invoicing

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.CommonInvoiceHeader
import com.galnotia.user.databinding.ActivityApplyInvoiceBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.ConfirmInvoiceDialog
import com.galnotia.user.widget.InvoiceHeaderDialog
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import com.gyf.immersionbar.ImmersionBar

class ApplyInvoiceActivity : BaseActivity<ActivityApplyInvoiceBinding, ApplyInvoiceViewModel>() {
    /**
     * Assigned only in initData; because it is lateinit, initData must have run before onCreate
     * reaches its request at the end, or that access throws.
     */
    private lateinit var applyInvoiceViewModel: ApplyInvoiceViewModel
    private lateinit var invoiceHeaderDialog: InvoiceHeaderDialog
    private var headerType: String = "ENTERPRISE"
    private var headerName: String = ""
    private var taxNumber: String = ""
    private var registeredAddress: String = ""
    private var registeredPhone: String = ""
    private var bank: String = ""
    private var bankAccount: String = ""
    private var note: String = ""
    private var email: String = ""
    private var orderNum: String = ""
    private var orderType: String = ""
    private var orderAmount: String = ""
    /**
     * The observer clears and refills this same list rather than replacing it, so every dialog
     * built later reads its current contents.
     */
    private var headerList = ArrayList<CommonInvoiceHeader.InvoiceHeader>()
    private var selectedHeader: CommonInvoiceHeader.InvoiceHeader? = null
    private var selectedHeaderId = -1 // 存储当前选中的ID

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_apply_invoice
    }

    override fun initVariableId(): Int {
        return BR.applyInvoiceViewModel
    }

    override fun initParam(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.fitsSystemWindows(true, R.color.backgroundColor)
        immersionBar.init()
        // getStringExtra gives null for a missing key, and toString() on that null yields the text
        // "null", so these fields are never empty just because an extra is absent.
        orderType = intent.getStringExtra("orderType").toString()
        orderNum = intent.getStringExtra("orderNum").toString()
        orderAmount = intent.getStringExtra("orderAmount").toString()
        binding?.orderAmountText?.setText(orderAmount)
        binding?.titleBar?.titleText?.setText("申请开票")
        binding?.titleBar?.iconImage?.setDebounceClickListener {
            finish()
        }
        binding?.headerSelectIcon?.setDebounceClickListener {
            showHeaderDialog()
        }
        binding?.submitButton?.setDebounceClickListener {
            // -1 means nothing has been chosen, neither in the dialog nor as the default
            // header that initData fills in.
            if (selectedHeaderId == -1) {
                ToastHelper.show(this, "请选择发票抬头")
            } else {
                submitApply()
            }
        }
        LoadingDialog.Controller.show(this, "", false)
        // The result comes back through invoiceHeaders, which initData observes.
        applyInvoiceViewModel.getCommonInvoiceHeaderList()
    }

    private fun showHeaderDialog() {
        // A new dialog is built on every tap, so it always receives the current contents of
        // headerList.
        invoiceHeaderDialog = InvoiceHeaderDialog(this, headerList)
        // The ID and the header object are set together here, which keeps selectedHeader non-null
        // whenever selectedHeaderId is not -1.
        invoiceHeaderDialog.setConfirmListener { header ->
            selectedHeaderId = header.id.toInt()
            selectedHeader = header
            fillHeaderInfo(selectedHeader)
        }
        invoiceHeaderDialog.setAddHeaderListener {
            val intent = Intent(this, AddCommonInvoiceActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Builds a confirmation dialog for the chosen header; the request goes out only from its
     * confirm listener.
     */
    private fun submitApply() {
        // The !! holds because this is reached only when selectedHeaderId is not -1, and
        // selectedHeader is assigned in the same listener that sets that ID.
        ConfirmInvoiceDialog(this, selectedHeader!!).apply {
            setConfirmListener {
                // Only the order type, the header ID and the order number are sent; orderAmount is
                // shown on screen but is not passed.
                applyInvoiceViewModel.postApplyInvoice(orderType, selectedHeaderId, orderNum)
            }
        }
    }

    /**
     * A null header clears the name and hides all seven optional rows. Otherwise each field is
     * copied into its property, and its row is shown only when the value is non-empty. For
     * example, a header with an empty taxNumber and a set email hides the tax row and shows the
     * email row.
     */
    private fun fillHeaderInfo(header: CommonInvoiceHeader.InvoiceHeader?) {
        if (header == null) {
            binding?.headerNameInput?.setText("")
            binding?.taxNumberLayout?.setVisibility(View.GONE)
            binding?.registeredAddressLayout?.setVisibility(View.GONE)
            binding?.registeredPhoneLayout?.setVisibility(View.GONE)
            binding?.bankLayout?.setVisibility(View.GONE)
            binding?.bankAccountLayout?.setVisibility(View.GONE)
            binding?.noteLayout?.setVisibility(View.GONE)
            binding?.emailLayout?.setVisibility(View.GONE)
        } else {
            headerName = header.title
            binding?.headerNameInput?.setText(headerName)

            //若内容为空，不显示该布局
            taxNumber = header.taxNumber
            if (taxNumber.isNullOrEmpty()) {
                binding?.taxNumberLayout?.setVisibility(View.GONE)
            } else {
                binding?.taxNumberLayout?.setVisibility(View.VISIBLE)
                binding?.taxNumberText?.setText(taxNumber)
            }
            registeredAddress = header.registeredAddress
            if (registeredAddress.isNullOrEmpty()) {
                binding?.registeredAddressLayout?.setVisibility(View.GONE)
            } else {
                binding?.registeredAddressLayout?.setVisibility(View.VISIBLE)
                binding?.registeredAddressText?.setText(registeredAddress)
            }
            registeredPhone = header.registeredPhone
            if (registeredPhone.isNullOrEmpty()) {
                binding?.registeredPhoneLayout?.setVisibility(View.GONE)
            } else {
                binding?.registeredPhoneLayout?.setVisibility(View.VISIBLE)
                binding?.registeredPhoneText?.setText(registeredPhone)
            }
            bank = header.bank
            if (bank.isNullOrEmpty()) {
                binding?.bankLayout?.setVisibility(View.GONE)
            } else {
                binding?.bankLayout?.setVisibility(View.VISIBLE)
                binding?.bankText?.setText(bank)
            }
            bankAccount = header.bankAccount
            if (bankAccount.isNullOrEmpty()) {
                binding?.bankAccountLayout?.setVisibility(View.GONE)
            } else {
                binding?.bankAccountLayout?.setVisibility(View.VISIBLE)
                binding?.bankAccountText?.setText(bankAccount)
            }
            note = header.note
            if (note.isNullOrEmpty()) {
                binding?.noteLayout?.setVisibility(View.GONE)
            } else {
                binding?.noteLayout?.setVisibility(View.VISIBLE)
                binding?.noteText?.setText(note)
            }
            email = header.email
            if (email.isNullOrEmpty()) {
                binding?.emailLayout?.setVisibility(View.GONE)
            } else {
                binding?.emailLayout?.setVisibility(View.VISIBLE)
                binding?.emailText?.setText(email)
            }
        }
    }

    /**
     * Casts the base class's viewModel once, then reacts to each header list the view model
     * publishes.
     */
    override fun initData() {
        applyInvoiceViewModel = viewModel as ApplyInvoiceViewModel
        applyInvoiceViewModel.invoiceHeaders.observe(this) { invoiceHeaders ->
            if (invoiceHeaders != null) {
                headerList.clear()
                headerList.addAll(invoiceHeaders)
                if (headerList.isNotEmpty()){
                    //查找是否有defflag=true的抬头，有的话就显示
                    for (item in headerList){
                        if (item.defaultFlag){
                            headerList.remove(item)
                            headerList.add(0, item)
                            selectedHeader = item
                            selectedHeaderId = item.id.toInt()
                            // Fills the form as if the default had been picked in the dialog, so
                            // submit works without opening it.
                            fillHeaderInfo(selectedHeader)
                            break
                        }
                    }
                }

            }
        }
    }

    companion object
}
