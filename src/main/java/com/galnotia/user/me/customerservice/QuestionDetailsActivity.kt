/*
 * Shows one question and its answer, taken from the launching intent, and lets the user mark it as
 * accepted or rejected. Each of the two image buttons calls postFeedBack with the question id and
 * either ACCEPTED or REJECTED. The view model's accepted and rejected LiveData then drive the UI.
 * When either becomes true, the matching icon is swapped and both buttons are made unclickable, so
 * feedback can be sent only once per screen instance.
 */
package com.galnotia.user.me.customerservice

import android.annotation.SuppressLint
import android.os.Bundle
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.QuestionAnswer
import com.galnotia.user.databinding.ActivityQuestionDetailsBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.gyf.immersionbar.ImmersionBar

class QuestionDetailsActivity : BaseActivity<ActivityQuestionDetailsBinding, QuestionDetailsViewModel>() {

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_question_details
    }

    override fun initVariableId(): Int {
        return BR.questionDetailsViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).fitsSystemWindows(true, R.color.colorWhite).init()
        binding?.titleCommon?.titleText?.text = "问题详情"

        binding?.titleCommon?.iconImage?.setDebounceClickListener({
            finish()
        })

        // The cast throws if the extra is missing or is not a QuestionAnswer, so callers must
        // always pass "questionAnswerBean".
        questionAnswerBean = intent.getSerializableExtra("questionAnswerBean") as QuestionAnswer

        binding?.textSecond?.text = questionAnswerBean.question
        binding?.textFirst?.text = questionAnswerBean.answer

        // The view model field is read only when the click happens, so initData must have assigned
        // it by then.
        binding?.imageFirst?.setDebounceClickListener({
            questionDetailsViewModel.postFeedBack(questionAnswerBean.id,"ACCEPTED")
        })

        binding?.imageSecond?.setDebounceClickListener({
            questionDetailsViewModel.postFeedBack(questionAnswerBean.id,"REJECTED")
        })
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initData() {
        questionDetailsViewModel=viewModel as QuestionDetailsViewModel
        // Only a true value changes the UI; a false value leaves the icons and clickability as
        // they were.
        questionDetailsViewModel.accepted.observe(this){
            if(it){
                binding?.imageFirst?.setImageDrawable(resources.getDrawable(R.drawable.icon_selected))
                binding?.imageFirst?.isClickable=false
                binding?.imageSecond?.isClickable=false
            }
        }
        questionDetailsViewModel.rejected.observe(this){
            if(it){
                binding?.imageSecond?.setImageDrawable(resources.getDrawable(R.drawable.icon_customer_center_reject))
                binding?.imageFirst?.isClickable=false
                binding?.imageSecond?.isClickable=false
            }
        }
    }

    /**
     * This is lateinit, so reading it before initData assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var questionDetailsViewModel: QuestionDetailsViewModel
    lateinit var questionAnswerBean: QuestionAnswer
}
