/*
 * Posts the feedback through ApiRepository on the IO dispatcher inside launchRequest, then
 * dismisses the loading dialog and reports the outcome with a toast.
 */
package com.galnotia.user.me

import android.app.Application
import android.util.Log
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ComplaintsSuggestionsViewModel(application: Application) : BaseViewModel(application) {
    fun submitComplaint(contactInfo: String, content: String, type: String) {
        launchRequest({
            // The constant 2 is passed on every submission, ahead of the form values.
            val result = withContext(Dispatchers.IO) { ApiRepository.postComplaintsSuggestions(2, contactInfo, content, type) }
            // 取消提示
            LoadingDialog.dismiss()
            // Success needs status "ok" and data true before finish is called. Any other outcome
            // shows the server message.
            if (result.status == "ok") {
                if (result.data as Boolean) {
                    // 提交成功
                    ToastHelper.show(getApplication(), "反馈成功")
                    finish()
                } else {
                    ToastHelper.show(getApplication(), result.message)
                }
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            // The failure path also dismisses the dialog, so it never stays open after an
            // exception.
            LoadingDialog.dismiss()
            ToastHelper.show(getApplication(), it.message.toString())
            Log.d("ComplaintsSuggestions", "the error is" + it.message)
        })
    }

    companion object {}
}
