/*
 * Builds the customer service center screen: a card for the most recent order, two question lists
 * that open a detail screen, and an entry to online chat. onCreate sets up the status bar, the
 * title and both RecyclerViews with their adapters, and initData observes the ViewModel's LiveData
 * to fill them. The observers can use the lateinit adapters because LiveData only delivers once
 * the activity is started, which is after onCreate has assigned them.
 */
package com.galnotia.user.me.customerservice

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.CommonQuestionAdapter
import com.galnotia.user.adapter.GuessQuestionAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.LatelyOrder
import com.galnotia.user.bean.QuestionAnswer
import com.galnotia.user.databinding.ActivityCustomerServiceCenterBinding
import com.galnotia.user.utils.NumberUtils
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.WorkTypeUtils
import com.galnotia.user.utils.setDebounceClickListener
import com.gyf.immersionbar.ImmersionBar
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn

class CustomerServiceCenterActivity :
    BaseActivity<ActivityCustomerServiceCenterBinding, CustomerServiceCenterViewModel>() {

    lateinit var customerServiceCenterModel:CustomerServiceCenterViewModel
    lateinit var guessQuestionAdapter: GuessQuestionAdapter
    lateinit var commonQuestionAdapter: CommonQuestionAdapter

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // This casts the base viewModel to the concrete type so its LiveData fields can be
        // reached.
        customerServiceCenterModel= viewModel as CustomerServiceCenterViewModel
        // A null order, or one with a null or empty orderNum, shows the no-order text and hides
        // the order card. Otherwise refreshLatelyOrderUI fills the card and makes it visible.
        customerServiceCenterModel.latelyOrder.observe(this) {
            if (it==null){
                binding?.noOrderText?.visibility=View.VISIBLE
                binding?.latelyOrderLayout?.visibility=View.GONE
            }else{
                if (it.orderNum.isNullOrEmpty()){
                    binding?.noOrderText?.visibility=View.VISIBLE
                    binding?.latelyOrderLayout?.visibility=View.GONE
                }else{
                    binding?.noOrderText?.visibility=View.GONE
                    refreshLatelyOrderUI(it)
                }
            }
        }

        customerServiceCenterModel.guessQuestions.observe(this) {
            guessQuestionAdapter.setData(it)
        }

        customerServiceCenterModel.commonQuestions.observe(this) {
            commonQuestionAdapter.replaceData(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout fits inside the system windows, with a white status bar behind it.
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.fitsSystemWindows(true, R.color.white)
        immersionBar.init()
        binding?.titleCommonNotBg?.titleText?.text = "客服中心"
        binding?.titleCommonNotBg?.iconImage?.setDebounceClickListener({ view: View? ->
            finish()
        })

        binding?.guessQuestionRecycler?.layoutManager= LinearLayoutManager(this)
        guessQuestionAdapter= GuessQuestionAdapter(this)
        binding?.guessQuestionRecycler?.adapter=guessQuestionAdapter
        // Both lists open the same detail screen for the tapped QuestionAnswer.
        guessQuestionAdapter.setItemClickListener {
            openQuestionDetails(it)
        }

        binding?.commonQuestionRecycler?.layoutManager= LinearLayoutManager(this)
        commonQuestionAdapter= CommonQuestionAdapter(this)
        binding?.commonQuestionRecycler?.adapter=commonQuestionAdapter
        commonQuestionAdapter.setItemClickListener {
            openQuestionDetails(it)
        }

        binding?.onlineServiceText?.setDebounceClickListener({
            openCustomerService()
        })

    }

    /**
     * This opens the chat screen of the bundled Unicorn SDK, titled 在线客服, with a ConsultSource.
     */
    private fun openCustomerService() {
        Unicorn.openServiceActivity(this@CustomerServiceCenterActivity,"在线客服",
            ConsultSource("","","custom information string"))
    }

    fun openQuestionDetails(bean:QuestionAnswer){
        val intent=Intent(this@CustomerServiceCenterActivity,QuestionDetailsActivity::class.java)
        // QuestionDetailsActivity has to read the bean under this same key. putExtra accepts it
        // only if QuestionAnswer is Parcelable or Serializable.
        intent.putExtra("questionAnswerBean",bean)
        startActivity(intent)
    }

    private fun refreshLatelyOrderUI(latelyOrder: LatelyOrder) {
        // The work type list cached under workTypeCache turns the order's type codes into the
        // names shown below.
        val workTypeList=PreferenceStore.obtain(this@CustomerServiceCenterActivity)
            .getWorkTypeList("workTypeCache")
        binding?.orderTypeText?.text=WorkTypeUtils.getTypeName(latelyOrder.orderType,
            workTypeList)+"订单"
        binding?.workHoursText?.text=latelyOrder.workHours
        binding?.orderAmountText?.text="￥"+NumberUtils.fen2yuan(latelyOrder.orderAmount)
        // The text starts with the sub-type name and adds two spaces and the spec name only when a
        // specification exists, for example "A  B".
        var typeAndSpecText=""
        typeAndSpecText+= WorkTypeUtils.getSubTypeName(latelyOrder.orderType,latelyOrder.employmentType,
            workTypeList)
        if (!latelyOrder.specification.isNullOrEmpty()){
            typeAndSpecText+= "  "+WorkTypeUtils.getSpecName(latelyOrder.orderType,latelyOrder.employmentType,latelyOrder.specification!!,
                workTypeList)
        }
        binding?.typeSpecText?.text=typeAndSpecText
        //地址
        latelyOrder.address?.let {
            // Only the first address is shown, as address followed by detailedAddress. A null or
            // empty list leaves the text as it was.
            if (it.isNotEmpty()){
                binding?.addressText?.text=""+it[0].address+it[0].detailedAddress
            }
        }
        // The card becomes visible only after every field has been set.
        binding?.latelyOrderLayout?.visibility=View.VISIBLE
    }

    override fun initVariableId(): Int {
        // This returns the binding variable id the base class uses to attach the ViewModel to the
        // layout.
        return BR.customerServiceCenterViewModel
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_customer_service_center
    }
}
