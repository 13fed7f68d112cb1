/*
 * Sends a customer's accept or reject feedback on an FAQ entry and reports the outcome through two
 * LiveData flags. postFeedBack runs the repository call on the IO dispatcher inside launchRequest.
 * Once withContext returns, it reads the response code and the boolean data. A successful ACCEPTED
 * or REJECTED sets the matching flag; any other outcome shows the server message as a toast.
 */
package com.galnotia.user.me.customerservice

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.net.ApiResult
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QuestionDetailsViewModel(application: Application) : BaseViewModel(application) {

    //反馈
    val accepted = MutableLiveData<Boolean>(false)
    /**
     * Both flags start false and are only ever set to true here. Nothing in this class resets
     * them.
     */
    val rejected = MutableLiveData<Boolean>(false)


    //反馈结果
    fun postFeedBack(faqId: String, feedbackType: String) {
        launchRequest(
            {
                val result: ApiResult<Boolean> = withContext(Dispatchers.IO) {
                    ApiRepository.postQuestionFeedBack(
                        2,
                        faqId,
                        feedbackType
                    )
                }
                when (result.code) {
                    "ok" -> {
                        if (result.data) {
                            // If the call succeeds but feedbackType is neither of these two
                            // strings, neither flag changes and no toast is shown.
                            if (feedbackType == "ACCEPTED") {
                                accepted.value = true
                            } else if (feedbackType == "REJECTED") {
                                rejected.value = true
                            }
                        } else {
                            ToastHelper.show(getApplication(), result.message)
                        }
                    }
                    else -> {
                        ToastHelper.show(getApplication(), result.message)
                    }
                }
            }, {
                // Failures passed to this handler are only logged, so the user gets no toast for
                // them.
                Log.d("QuestionViewModel", "the error is" + it.message)
            }
        )

    }
}
