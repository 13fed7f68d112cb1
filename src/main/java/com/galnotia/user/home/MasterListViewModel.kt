/*
 * Fetches pages of masters on the IO dispatcher and posts each successful response to
 * mastersLiveData for the activity to render. pageNumber remembers the last page that returned
 * records, so action 1 asks for the one after it.
 */
package com.galnotia.user.home

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.CommonMasterListBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MasterListViewModel(application: Application) : BaseViewModel(application) {

    companion object

    private var pageNumber = 1

    val mastersLiveData = MutableLiveData<CommonMasterListBean>()

    fun loadMasters(action: Int) {
        launchRequest({
            val masterListResult = withContext(Dispatchers.IO) {
                // Action 0 always asks for page 1; otherwise, for example, pageNumber 3 requests
                // page 4.
                val page = if (action == 0) 1 else pageNumber + 1
                ApiRepository.queryMasterList(1, page)
            }
            if (masterListResult.status == "ok") {
                // The counter moves only on a non-empty page, so an empty result asks for the same
                // page number again next time.
                if (!masterListResult.data.records.isNullOrEmpty()) {
                    if (action == 0) {
                        pageNumber = 1
                    } else {
                        pageNumber++
                    }
                }

                // Posted even when records are empty, so the activity still updates its empty
                // state.
                mastersLiveData.value = masterListResult.data
            } else {
                // A status other than "ok" shows the server message and leaves the LiveData
                // unchanged.
                ToastHelper.show(getApplication(), masterListResult.message)
            }
        }, {
            // The error from the second block is only logged; the activity gets no update.
            Log.d("MasterListViewModel", "the error is" + it.message)
        })
    }
}
