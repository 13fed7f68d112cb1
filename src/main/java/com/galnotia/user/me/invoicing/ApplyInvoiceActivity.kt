package com.galnotia.user.me.invoicing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
    private lateinit var applyInvoiceViewModel: ApplyInvoiceViewModel
    private lateinit var invoiceHeaderDialog: InvoiceHeaderDialog
    private var headerType: String = "ENTERPRISE"
    private var headerName: String = ""
    private var taxNumber: String = ""
    private var registeredaddress: String = ""
    private var registeredphone: String = ""
    private var bank: String = ""
    private var bankaccount: String = ""
    private var note: String = ""
    private var email: String = ""
    private var ordernum: String = ""
    private var ordertype: String = ""
    private var orderamount: String = ""
    private var headerlist = ArrayList<CommonInvoiceHeader.InvoiceHeader>()
    private var selectedheader: CommonInvoiceHeader.InvoiceHeader? = null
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
        // A missing extra yields the string "null" here, not an empty string, because toString()
        // is called on the nullable result. The same applies to the two lines below.
        ordertype = intent.getStringExtra("orderType").toString()
        ordernum = intent.getStringExtra("orderNum").toString()
        orderamount = intent.getStringExtra("orderAmount").toString()
        binding?.orderAmountText?.setText(orderamount)
        binding?.titleBar?.titleText?.setText("申请开票")
        val backIcon: ImageView? = binding?.titleBar?.iconImage
        if (backIcon != null) {
            backIcon.setDebounceClickListener {
                finish()
            }
        }
        val selectIcon: ImageView? = binding?.headerSelectIcon
        if (selectIcon != null) {
            selectIcon.setDebounceClickListener {
                showHeaderDialog()
            }
        }
        val button: TextView? = binding?.submitButton
        if (button != null) {
            button.setDebounceClickListener {
                // -1 means nothing has been chosen, neither in the dialog nor as the default
                // header that initData fills in.
                if (selectedHeaderId == -1) {
                    ToastHelper.show(this, "请选择发票抬头")
                } else {
                    submitApply()
                }
            }
        }
        val context: Context = this
        // applyInvoiceViewModel is lateinit and assigned only in initData. This read throws unless
        // initData has already run. The observer in initData receives the list this call loads.
        LoadingDialog.Controller.show(context, "", false)
        applyInvoiceViewModel.getCommonInvoiceHeaderList()
    }

    private fun showHeaderDialog() {
        // A new dialog is built on every tap, so it always receives the current contents of
        // headerlist.
        invoiceHeaderDialog = InvoiceHeaderDialog(this, headerlist)
        invoiceHeaderDialog.setConfirmListener { selectedHeader ->
            selectedHeaderId = selectedHeader.id.toInt()
            selectedheader = selectedHeader
            fillHeaderInfo(selectedheader)
        }
        invoiceHeaderDialog.setAddHeaderListener {
            val intent = Intent(this, AddCommonInvoiceActivity::class.java)
            startActivity(intent)
        }
    }

    private fun submitApply() {
        // The !! holds because this is reached only when selectedHeaderId is not -1, and
        // selectedheader is assigned in the same listener that sets that ID.
        ConfirmInvoiceDialog(this, selectedheader!!).apply {
            setConfirmListener {
                // The request runs only after the user confirms in the dialog. It sends the order
                // type and number read from the intent, plus the selected header ID.
                applyInvoiceViewModel.postApplyInvoice(ordertype, selectedHeaderId, ordernum)
            }
        }
    }

    /**
     * A null header resets the form: the name is cleared and every optional row is hidden.
     */
    private fun fillHeaderInfo(selectedHeader: CommonInvoiceHeader.InvoiceHeader?) {
        if (selectedHeader == null) {
            binding?.headerNameInput?.setText("")
            binding?.taxNumberLayout?.setVisibility(View.GONE)
            binding?.registeredAddressLayout?.setVisibility(View.GONE)
            binding?.registeredPhoneLayout?.setVisibility(View.GONE)
            binding?.bankLayout?.setVisibility(View.GONE)
            binding?.bankAccountLayout?.setVisibility(View.GONE)
            binding?.noteLayout?.setVisibility(View.GONE)
            binding?.emailLayout?.setVisibility(View.GONE)
        } else {
            // The cached fields are overwritten on each selection, so they always mirror the last
            // header shown.
            headerName = selectedHeader.title
            binding?.headerNameInput?.setText(headerName)

            //若内容为空，不显示该布局
            taxNumber = selectedHeader.taxNumber
            if (taxNumber.isNullOrEmpty()) {
                binding?.taxNumberLayout?.setVisibility(View.GONE)
            } else {
                binding?.taxNumberLayout?.setVisibility(View.VISIBLE)
                binding?.taxNumberText?.setText(taxNumber)
            }
            registeredaddress = selectedHeader.registeredAddress
            if (registeredaddress.isNullOrEmpty()) {
                binding?.registeredAddressLayout?.setVisibility(View.GONE)
            } else {
                binding?.registeredAddressLayout?.setVisibility(View.VISIBLE)
                binding?.registeredAddressText?.setText(registeredaddress)
            }
            registeredphone = selectedHeader.registeredPhone
            if (registeredphone.isNullOrEmpty()) {
                binding?.registeredPhoneLayout?.setVisibility(View.GONE)
            } else {
                binding?.registeredPhoneLayout?.setVisibility(View.VISIBLE)
                binding?.registeredPhoneText?.setText(registeredphone)
            }
            bank = selectedHeader.bank
            if (bank.isNullOrEmpty()) {
                binding?.bankLayout?.setVisibility(View.GONE)
            } else {
                binding?.bankLayout?.setVisibility(View.VISIBLE)
                binding?.bankText?.setText(bank)
            }
            bankaccount = selectedHeader.bankAccount
            if (bankaccount.isNullOrEmpty()) {
                binding?.bankAccountLayout?.setVisibility(View.GONE)
            } else {
                binding?.bankAccountLayout?.setVisibility(View.VISIBLE)
                binding?.bankAccountText?.setText(bankaccount)
            }
            note = selectedHeader.note
            if (note.isNullOrEmpty()) {
                binding?.noteLayout?.setVisibility(View.GONE)
            } else {
                binding?.noteLayout?.setVisibility(View.VISIBLE)
                binding?.noteText?.setText(note)
            }
            email = selectedHeader.email
            if (email.isNullOrEmpty()) {
                binding?.emailLayout?.setVisibility(View.GONE)
            } else {
                binding?.emailLayout?.setVisibility(View.VISIBLE)
                binding?.emailText?.setText(email)
            }
        }
    }

    override fun initData() {
        applyInvoiceViewModel = viewModel as ApplyInvoiceViewModel
        applyInvoiceViewModel.invoiceHeaders.observe(this) { invoiceHeaders ->
            if (invoiceHeaders != null) {
                // The list is cleared and refilled rather than reassigned, so the same list object
                // stays in place.
                headerlist.clear()
                headerlist.addAll(invoiceHeaders)
                // An empty result leaves the form and any earlier selection untouched.
                if (headerlist.isNotEmpty()){
                    //查找是否有defflag=true的抬头，有的话就显示
                    for (item in headerlist){
                        // Only the first header with defaultFlag set is used. The loop stops there
                        // even if more are flagged.
                        if (item.defaultFlag){
                            headerlist.remove(item)
                            headerlist.add(0, item)
                            selectedheader = item
                            selectedHeaderId = item.id.toInt()
                            fillHeaderInfo(selectedheader)
                            break
                        }
                    }
                }

            }
        }
    }

    companion object
}
