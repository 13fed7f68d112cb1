/*
 * Fetches a page of income-and-expense records on the IO dispatcher and posts it to
 * detailsLiveData, with page holding the last page number that returned records. Type 0 always
 * asks for page 1, and other types ask for page + 1.
 */
package com.galnotia.user.me.wallet

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.PageResult.TransactionRecord
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WalletDetailsViewModel(application: Application): BaseViewModel(application) {
    var page = 1

    private val detailsLiveData = MutableLiveData<ArrayList<TransactionRecord>>()

    fun getDetailsLiveData(): MutableLiveData<ArrayList<TransactionRecord>> {
        return detailsLiveData
    }

    fun loadDetails(type: Int) {
        launchRequest({
            val response = withContext(Dispatchers.IO) {
                val pageNumber = if (type == 0) {
                    1
                } else {
                    Log.d("pages", page.toString())
                    // Example: with page at 2, this asks for 3; page moves to 3 only if records
                    // come back, otherwise the next load-more asks for 3 again.
                    page + 1
                }
                ApiRepository.queryIncomeAndExpenses(1, pageNumber)
            }
            if (response.code == "ok") {
                if (!response.data.records.isNullOrEmpty()) {
                    if (type == 0) {
                        page = 1
                    } else {
                        page++
                    }
                }
                detailsLiveData.value = response.data.records
            } else {
                // A non-ok response still emits an empty list so the activity's observer runs,
                // then shows the server message.
                detailsLiveData.value = arrayListOf()
                ToastHelper.show(getApplication<Application>(), response.msg)
            }
        }, {
            Log.d("WalletDetailsViewModel", "the error is" + it.message)
        })
    }

    companion object
}
