/*
 * Shows the coupons passed in the launching intent's "couponList" extra and lets the user pick one
 * coupon or an explicit "none" option, then returns the choice as the activity result. The adapter
 * tracks the picked row in selectedPosition, and the isNone flag tracks the none option. The two
 * are kept exclusive: tapping an item clears isNone, and choosing none resets selectedPosition to
 * -1. Confirm returns the picked CouponBean under "coupon", returns no extra for none, or stays
 * open when nothing is chosen.
 */
package com.galnotia.user.me.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.ChoiceCouponAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityChoiceAvailableCouponBinding
import com.galnotia.user.bean.CouponBean
import com.galnotia.user.bean.CouponListBean
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.ToastHelper
import com.gyf.immersionbar.ImmersionBar

class ChoiceAvailableCouponActivity :
    BaseActivity<ActivityChoiceAvailableCouponBinding, ChoiceAvailableCouponViewModel>() {
    private var choiceViewModel: ChoiceAvailableCouponViewModel? = null
    private lateinit var couponList: ArrayList<CouponBean>
    private lateinit var adapter: ChoiceCouponAdapter
    private var isNone = false
    private var couponItems = ArrayList<CouponListBean.Record>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).apply {
            fitsSystemWindows(true, R.color.color_ff333333)
            init()
        }

        // The same list goes to the adapter, so adapter positions index straight into it in
        // onConfirmClick.
        couponList = intent.getSerializableExtra("couponList") as ArrayList<CouponBean>
        binding?.titleCommon?.titleText?.text = "优惠券"
        binding?.titleCommon?.iconImage?.setDebounceClickListener({ onBackClick(it) })
        binding?.backImage?.setDebounceClickListener({ onNoneClick(it) })
        binding?.confirmText?.setDebounceClickListener({ onConfirmClick(it) })

        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        adapter = ChoiceCouponAdapter(this)
        binding?.recyclerView?.adapter = adapter
        adapter.setDatas(couponList)
        // Item taps only need to switch the none option off and reset its icon, so that just one
        // choice appears selected.
        adapter.setOnItemClickListener {
            if (isNoneSelected()) {
                setNoneSelected(false)
                binding?.backImage?.setImageResource(R.drawable.em_choice_icon)
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onNoneClick(view: View) {
        // A second tap on none does nothing, so none is switched off only by tapping a coupon
        // item.
        if (!isNone) {
            adapter.selectedPosition = -1
            // A full refresh is needed so the previously highlighted row redraws as unselected.
            adapter.notifyDataSetChanged()
            setNoneSelected(true)
            binding?.backImage?.setImageResource(R.drawable.em_choice_sel_icon)
        }
    }

    private fun onConfirmClick(view: View) {
        // None is checked first. RESULT_OK with an empty intent lets the caller tell "no coupon"
        // apart from the back button, which finishes without setting a result.
        if (isNoneSelected()) {
            val intent = Intent()
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else if (adapter.selectedPosition == -1) {
            ToastHelper.show(this, "请选择优惠券")
        } else {
            val intent = Intent()
            intent.putExtra("coupon", couponList[adapter.selectedPosition])
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    fun setNoneSelected(isNone: Boolean) {
        this.isNone = isNone
    }

    fun isNoneSelected(): Boolean {
        return isNone
    }

    override fun initData() {
        choiceViewModel = viewModel as ChoiceAvailableCouponViewModel
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun initVariableId(): Int {
        return BR.choiceAvailableCouponViewModel
    }

    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.activity_choice_available_coupon
    }

    companion object
}
