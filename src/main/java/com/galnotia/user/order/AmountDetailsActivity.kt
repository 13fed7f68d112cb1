/*
 * Shows the fee breakdown of one order that arrives in the launching intent. onCreate sets up the
 * status bar and title bar, reads the order, then calls showAmountDetails. That method fills the
 * bound text views with the work type name from a cached list, the order total, and sums per
 * category, built by grouping the order's amount entries by their content code.
 */
package com.galnotia.user.order

import android.os.Bundle
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.OrderDetailsBean
import com.galnotia.user.databinding.ActivityAmountDetailsBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.WorkTypeUtils
import com.gyf.immersionbar.ImmersionBar

class AmountDetailsActivity : BaseActivity<ActivityAmountDetailsBinding, AmountDetailsViewModel>() {

    override fun initParam(savedInstanceState: Bundle?) {
    }


    private lateinit var amountDetailsViewModel: AmountDetailsViewModel


    private lateinit var orderDetailsBean: OrderDetailsBean


    /**
     * 初始化状态栏
     */
    private fun initStatusBar() {
        // The false flag and the white color give a status bar that the layout does not draw
        // under.
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.fitsSystemWindows(true, R.color.white)
        immersionBar.init()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        // The intent must carry a serializable OrderDetailsBean under this key, since a missing
        // extra makes the non-null cast throw.
        orderDetailsBean = intent.getSerializableExtra("orderDetailsBean") as OrderDetailsBean
        binding?.titleBar?.titleText?.text = "费用明细"

        binding?.titleBar?.iconImage?.let {
            it.setDebounceClickListener({
                finish()
            })
        }

        showAmountDetails()

    }

    private fun showAmountDetails() {
        val workTypeCacheList =
            PreferenceStore.obtain(this).getWorkTypeList("workTypeCache")
        binding?.workTypeText?.text = WorkTypeUtils
            .getSubTypeName(
                orderDetailsBean.orderType,
                orderDetailsBean.employmentType,
                workTypeCacheList
            )
        // Unlike the totals below, this text gets no "元" suffix.
        binding?.orderAmountText?.text = orderDetailsBean.orderAmount.toString()

        val amountDetailsList = orderDetailsBean.amountDetails

        //委托金
        val principalList = ArrayList<OrderDetailsBean.AmountDetail>()
        //币升
        val coinAmountList = ArrayList<OrderDetailsBean.AmountDetail>()
        //服务费
        val serviceFeeList = ArrayList<OrderDetailsBean.AmountDetail>()
        //打折优惠
        val discountsList = ArrayList<OrderDetailsBean.AmountDetail>()

        amountDetailsList.forEach {
            // Entries whose content matches none of these codes are dropped. Several entries with
            // the same code all go into one list and are summed.
            when (it.content) {
                "PRINCIPAL" -> {
                    principalList.add(it)
                }

                "MASTER_MARKUP" -> {
                    coinAmountList.add(it)
                }

                "USER_MARKUP" -> {
                    serviceFeeList.add(it)
                }

                "DISCOUNTED_PRICE" -> {
                    discountsList.add(it)
                }

            }

        }

        // An empty list leaves the total at 0.0, which Double formatting shows as "0.0元".
        var principal = 0.0
        if (principalList.isNotEmpty()) {
            principalList.forEach {
                principal += it.orderAmount.toDouble()
            }
        }

        var serviceFee = 0.0
        if (serviceFeeList.isNotEmpty()) {
            serviceFeeList.forEach {
                serviceFee += it.orderAmount.toDouble()
            }
        }

        // USER_MARKUP amounts are folded into this figure, so PRINCIPAL 100 plus USER_MARKUP 5
        // shows "105.0元". serviceFee gets no view of its own.
        binding?.principalAmountText?.text = "${principal + serviceFee}元"

        var discount = 0.0
        if (discountsList.isNotEmpty()) {
            discountsList.forEach {
                discount += it.orderAmount.toDouble()
            }
        }
        // Discounts are shown as their raw sum and are not subtracted from any other figure here.
        binding?.discountText?.text = "${discount}元"


        var coinAmount = 0.0
        if (coinAmountList.isNotEmpty()) {
            coinAmountList.forEach {
                coinAmount += it.orderAmount.toDouble()
            }
        }
        binding?.coinAmountText?.text = "${coinAmount}元"

    }

    override fun initData() {
        // This keeps a typed reference to the base class's view model.
        amountDetailsViewModel = viewModel as AmountDetailsViewModel
    }

    override fun initVariableId(): Int {
        return BR.amountDetailsViewModel
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_amount_details
    }

}
