/*
 * Loads the customer service center's data when it is created: the most recent order, and a FAQ
 * list split into two groups. Each result is published through its own LiveData for the screen to
 * observe. onCreate starts both requests independently, so their results can arrive in either
 * order. Each request runs its network call on the IO dispatcher inside launchRequest and then
 * writes its LiveData. Every failure path still posts a value, either empty lists or null, so
 * observers get an update on failure too.
 */
package com.galnotia.user.me.customerservice

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.LatelyOrder
import com.galnotia.user.bean.QuestionAnswer
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.net.ApiResult
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CustomerServiceCenterViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Set to null when the response code is not ok or the request errors, so observers must handle
     * a null order.
     */
    val latelyOrder = MutableLiveData<LatelyOrder>()
    val guessQuestions = MutableLiveData<ArrayList<QuestionAnswer>>()
    val commonQuestions = MutableLiveData<ArrayList<QuestionAnswer>>()

    override fun onCreate() {
        super.onCreate()
        loadLatelyOrder()
        loadFaq()
    }

    private fun loadFaq() {
        launchRequest({
            val result: ApiResult<ArrayList<QuestionAnswer>> =
                withContext(Dispatchers.IO) { ApiRepository.queryFaq(2, "QUESTION", "CLIENT") }
            if (result.code == "ok") {
                if (!result.data.isNullOrEmpty()) {
                    val guessList = ArrayList<QuestionAnswer>()
                    val commonList = ArrayList<QuestionAnswer>()
                    // sort the entries into the "guess" list and the "common questions" list by type
                    for (q in result.data!!) {
                        // Entries whose faqType matches neither constant are dropped and appear in
                        // neither list.
                        when (q.faqType) {
                            "CAI_NI_XAING_WEN" -> guessList.add(q)
                            "CANG_JIAN_WEN_TI" -> commonList.add(q)
                        }
                    }
                    guessQuestions.value = guessList
                    commonQuestions.value = commonList
                } else {
                    guessQuestions.value = ArrayList()
                    commonQuestions.value = ArrayList()
                    ToastHelper.show(getApplication(), result.message)
                }
            } else {
                guessQuestions.value = ArrayList()
                commonQuestions.value = ArrayList()
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            // On the error path both lists are reset to empty rather than left unset, and the
            // error is only logged, never shown to the user.
            guessQuestions.value = ArrayList()
            commonQuestions.value = ArrayList()
            Log.d("ServiceCenterViewModel", "the error is" + it.message)
        })
    }

    private fun loadLatelyOrder() {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.queryLatelyOrder(1)
            }
            if (result.code == "ok") {
                latelyOrder.value = result.data
            } else {
                latelyOrder.value = null
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            latelyOrder.value = null
            Log.d("ServiceCenterViewModel", "the error is" + it.message)
        })
    }

    companion object
}
