/*
 * Loads paged order or system messages and publishes each fetched page through messages.
 * loadMessageList picks the endpoint from messageType and runs the request on the IO dispatcher.
 * It then updates currentPage and messages after that block returns. currentPage is shared between
 * calls: page 0 asks for page 1, and any other argument asks for currentPage + 1.
 */
package com.galnotia.user.message

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.MessageBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.net.ApiResult
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows order or system messages, chosen by messageType; resuming always reloads page 1.
 */
class MessageListViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        private const val TAG = "MessageListViewModel"
    }

    /**
     * Holds only the latest page; empty after a non-ok status.
     */
    val messages = MutableLiveData<ArrayList<MessageBean.Record>>()

    // 如果不是系统消息的话，那么这个值应该不是0
    var messageType = 0

    var currentPage = 1

    fun loadMessageList(page: Int) {
        // The onError branch also publishes an empty list, but unlike a non-ok status it shows no
        // toast and only logs.
        launchRequest(block = {
            lateinit var result: ApiResult<MessageBean>
            withContext(Dispatchers.IO) {
                // Only 0 versus non-zero matters here: with currentPage 3, calls with page 1 or
                // page 7 both request page 4.
                val current = if (page == 0) 1 else currentPage + 1
                // messageType != 0用于判断是订单消息还是系统消息，不是系统消息的话一定会有messageType，所以用与messageType进行判断
                result = if (messageType != 0) {
                    ApiRepository.queryOrderMessageList(2, current)
                } else {
                    ApiRepository.querySystemMessageList(2, current)
                }
            }
            if (result.status == "ok") {
                // An ok but empty page leaves currentPage unchanged, so the next call asks for the
                // same page number again.
                if (!result.data.records.isNullOrEmpty()) {
                    if (page == 0) {
                        currentPage = 1
                    } else {
                        currentPage += 1
                    }
                }
                messages.value = result.data.records ?: arrayListOf()
            } else {
                messages.value = arrayListOf()
                ToastHelper.show(getApplication(), result.message)
            }
        }, onError = {
            messages.value = arrayListOf()
            Log.d(TAG, "the error is" + it.message)
        })
    }

    override fun onResume() {
        super.onResume()
        // Every resume requests page 1, but currentPage returns to 1 only if that page has
        // records.
        loadMessageList(0)
    }

}
