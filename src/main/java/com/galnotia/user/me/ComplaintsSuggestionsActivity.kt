/*
 * Collects a feedback form made of three parts: a type picked by tapping one of two views, free
 * text kept in sync by a text watcher, and a contact string that is read from the binding only at
 * submit time. The title bar icon closes the screen. The submit view runs the checks and then
 * passes the contact, text and type to the view model. The typed view model field is assigned only
 * in initData, so a submit depends on that having run first.
 */
package com.galnotia.user.me

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityComplaintsSuggestionsBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.ToastHelper
import com.gyf.immersionbar.ImmersionBar

class ComplaintsSuggestionsActivity : BaseActivity<ActivityComplaintsSuggestionsBinding, ComplaintsSuggestionsViewModel>() {
    private lateinit var complaintsSuggestionsViewModel: ComplaintsSuggestionsViewModel
    /**
     * Empty until a type is tapped, and submit reads empty as "no type chosen". Each tap
     * overwrites the value, so the last tap wins.
     */
    private var complaintType = ""
    /**
     * Mirrors the text field and is updated only in afterTextChanged.
     */
    private var content = ""

    // 选择建议
    private fun selectSuggestion(view: View) {
        // The two images are always set to opposite states, so only one shows ask_true at a time.
        binding?.c?.setImageResource(R.mipmap.ask_true)
        binding?.d?.setImageResource(R.mipmap.ask_false)
        complaintType = "建议"
    }

    // 选择投诉
    private fun selectComplaint(view: View) {
        binding?.c?.setImageResource(R.mipmap.ask_false)
        binding?.d?.setImageResource(R.mipmap.ask_true)
        complaintType = "投诉"
    }

    // 返回
    private fun onBackClick(view: View) {
        finish()
    }

    // 提交
    private fun onSubmitClick(view: View) {
        // The checks run in order, and only the first failing one shows a toast. The view model is
        // called only when every check passes.
        if (complaintType.isEmpty()) {
            ToastHelper.show(this, "请选择类型")
        } else if (content.isEmpty()) {
            ToastHelper.show(this, "请输入意见反馈内容")
        } else if (binding?.b?.text?.isEmpty() == true) {
            ToastHelper.show(this, "请输入联系方式")
        } else if (binding?.b?.text?.length!! < 11) {
            ToastHelper.show(this, "请输入正确的联系方式")
        } else {
            complaintsSuggestionsViewModel.submitComplaint(binding?.b?.text.toString(), content, complaintType)
        }
    }

    private fun initListener() {
        binding?.f?.let { iv -> iv.setDebounceClickListener({ this.selectSuggestion(it) }) }
        binding?.i?.let { iv -> iv.setDebounceClickListener({ this.selectComplaint(it) }) }

        binding?.a?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                content = s.toString()
                // The counter shows the current length over 200, for example 35 characters gives
                // "35/200". No limit is enforced here.
                binding?.k?.text = "${content.length}/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).apply {
            fitsSystemWindows(true, R.color.white)
            init()
        }

        binding?.h?.titleText?.text = "意见反馈"
        binding?.h?.iconImage?.let { iv -> iv.setDebounceClickListener({ this.onBackClick(it) }) }
        initListener()

        binding?.n?.let { tv -> tv.setDebounceClickListener({ this.onSubmitClick(it) }) }


    }

    override fun initParam(savedInstanceState: Bundle?) {}

    override fun initData() {
        // Casts the base class viewModel once, so onSubmitClick can call submitComplaint on it.
        complaintsSuggestionsViewModel = viewModel as ComplaintsSuggestionsViewModel
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.activity_complaints_suggestions

    override fun initVariableId(): Int = BR.complaintsSuggestionsViewModel

}
