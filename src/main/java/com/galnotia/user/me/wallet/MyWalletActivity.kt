/*
 * Shows the user's wallet balance and sends the recharge, wallet details and pay-password buttons
 * to the view model. On creation it fetches the balance once, then updates the balance text from
 * the view model's LiveData. It also listens on the "rechargeSuccess" bus channel, so a successful
 * recharge elsewhere triggers a fresh fetch. That listener is registered in initParam and removed
 * in onDestroy.
 */
package com.galnotia.user.me.wallet

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.databinding.ActivityMyWalletBinding
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.NumberUtils.Companion.toIntIfWhole
import com.galnotia.user.utils.setDebounceClickListener
import com.gyf.immersionbar.ImmersionBar

class MyWalletActivity : BaseActivity<ActivityMyWalletBinding, MyWalletViewModel>() {

    private lateinit var myWalletViewModel: MyWalletViewModel

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_my_wallet
    }

    override fun initVariableId(): Int {
        return BR.myWalletViewModel
    }

    override fun initParam(savedInstanceState: Bundle?) {
        // observeForever has no lifecycle owner, so it keeps delivering while this screen sits
        // behind the recharge screen; only the removeObserver call in onDestroy ends it.
        LiveDataBus.with<Boolean>("rechargeSuccess").observeForever(rechargeObserver)
    }


    override fun initData() {
        myWalletViewModel = viewModel as MyWalletViewModel
        // Tied to this activity's lifecycle, so balance updates reach the view only while it is
        // started, and stop when it is destroyed.
        myWalletViewModel.getBalanceData().observe(this) {
            showBalance(it)
        }
    }

    /**
     * Kept in a field so the same instance goes to both observeForever and removeObserver; a new
     * lambda there would not match and would stay registered.
     */
    private val rechargeObserver = Observer<Boolean> {
        onRechargeSuccess(it)
    }

    private fun onRechargeSuccess(success: Boolean) {
        // A false value is ignored, leaving the displayed balance unchanged.
        if (success) {
            myWalletViewModel.getBalance()
        }
    }

    private fun showBalance(userInfo: UserInfoBean) {
        binding?.tvBalance?.text = userInfo.amount.toIntIfWhole().toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this, false).apply {
            fitsSystemWindows(true, R.color.status_bar_wallet)
            init()
        }

        super.onCreate(savedInstanceState)

        binding?.ivBack?.apply {
            setDebounceClickListener({
                onBackClick(it)
            })
        }
        binding?.rechargeButton?.setDebounceClickListener { myWalletViewModel.openRecharge() }
        binding?.walletDetailsButton?.setDebounceClickListener { myWalletViewModel.openWalletDetails() }
        binding?.setPayPasswordButton?.setDebounceClickListener { myWalletViewModel.openSetPayPassword() }

        // Needs myWalletViewModel already assigned by initData; otherwise this lateinit access
        // throws.
        myWalletViewModel.getBalance()

    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        LiveDataBus.with<Boolean>("rechargeSuccess").removeObserver(rechargeObserver)
    }
}
