/*
 * Shows one message passed in the launching intent. The messageType extra picks the screen title,
 * the serialized Record fills two text views, and the back icon finishes the activity.
 */
package com.galnotia.user.message

import android.os.Bundle
import android.view.View
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.MessageBean
import com.galnotia.user.databinding.ActivityMessageDetailsBinding
import com.galnotia.user.utils.setDebounceClickListener

class MessageDetailsActivity  :
    BaseActivity<ActivityMessageDetailsBinding, MessageDetailsViewModel>() {


    private fun onBackClick(view:View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra reads as 0; any value other than 0, not just 1, selects the second
        // title.
        var messageType = intent.getIntExtra("messageType",0)
        // Callers must put a MessageBean.Record under "message"; the cast throws otherwise.
        var message = intent.getSerializableExtra("message") as MessageBean.Record

        if(messageType == 0) {
            binding?.titleLayout?.titleText?.text = "系统通知"
        }else {
            binding?.titleLayout?.titleText?.text = "订单消息"
        }

        // The record's title goes into statusText and its content into timeText.
        binding?.statusText?.text = message.title
        binding?.timeText?.text = message.content

        binding?.titleLayout?.iconImage?.setDebounceClickListener({
            onBackClick(it)
        })

    }

    override fun getLayoutId(savedInstanceState: Bundle?) = R.layout.activity_message_details

    // data binding variable id of the view model
    override fun initVariableId() = BR.messageDetailsViewModel

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }
}
