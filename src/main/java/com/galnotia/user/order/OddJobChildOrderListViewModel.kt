/*
 * Fetches odd-job child orders from ApiRepository on the IO dispatcher and publishes them through
 * two LiveData lists, one for a whole release and one for a single order number. Each loader runs
 * its query inside launchRequest. A response whose code is "ok" posts its data. Any other code
 * posts an empty list and toasts the server message. A thrown error posts an empty list and only
 * logs.
 */
package com.galnotia.user.order

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.OddJobChildOrderBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OddJobChildOrderListViewModel(application: Application) : BaseViewModel(application) {

    companion object

    /**
     * Observers get either the filtered orders or an empty list after a failure, so they can clear
     * what is shown.
     */
    val childOrderResults: MutableLiveData<ArrayList<OddJobChildOrderBean>> = MutableLiveData()

    val oneOrderResults: MutableLiveData<ArrayList<OddJobChildOrderBean>> = MutableLiveData()

    @SuppressLint("LongLogTag")
    fun loadChildOrderList(
        releaseNum: String,
        orderStatus: List<String>,
        evaluateFlag: Boolean?,
        paymentFlag: Boolean?
    ) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.queryOddJobChildOrderList(
                    1,
                    releaseNum,
                    orderStatus,
                    evaluateFlag,
                    paymentFlag
                )
            }
            // Only the exact code string "ok" counts as success.
            if (result.code == "ok") {
                // withContext has already returned here, so the value is set on the launching
                // context rather than on IO.
                childOrderResults.value = result.data
            } else {
                childOrderResults.value = arrayListOf()
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            // This error path clears the list like a bad response does, but it shows no toast.
            childOrderResults.value = arrayListOf()
            Log.d("OddJobChildOrder", "the error is" + it.message)
        })
    }


    @SuppressLint("LongLogTag")
    fun loadOneOrder(
        releaseNum: String,
        orderNum: String,
        orderStatus: List<String>,
        evaluateFlag: Boolean?,
        paymentFlag: Boolean?
    ) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                // Same filters as the list query, narrowed further by orderNum; the result still
                // arrives as a list.
                ApiRepository.queryOddJobOneChildOrder(
                    1,
                    releaseNum,
                    orderNum,
                    orderStatus,
                    evaluateFlag,
                    paymentFlag
                )
            }
            if (result.code == "ok") {
                oneOrderResults.value = result.data
            } else {
                oneOrderResults.value = arrayListOf()
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            oneOrderResults.value = arrayListOf()
            Log.d("OddJobChildOrder", "the error is" + it.message)
        })
    }


}
