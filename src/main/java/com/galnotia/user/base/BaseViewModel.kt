package com.galnotia.user.base

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Base of every view model: observes its page's lifecycle and tells the page, through
 * uiChangeLiveData, to open another page or to close.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {
    val uiChangeLiveData = UIChangeLiveData()

    /**
     * Hook for the page that owns this view model; called once the binding is set up.
     */
    open fun attachView(view: BaseView) {}

    /**
     * Hook for results of pages this view model started.
     */
    open fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {}

    /**
     * Runs a server call on the main thread; any exception it throws, but cancellation, goes to onError.
     */
    fun launchRequest(block: suspend CoroutineScope.() -> Unit, onError: (Throwable) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                block()
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e // the page closed: not an error of the request
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }

    /**
     * Opens clz, with bundle as its extras; -1 asks for no result.
     */
    fun startActivity(clz: Class<*>, bundle: Bundle? = null) {
        uiChangeLiveData.startActivityEvent.setValue(mapOf("CLASS" to clz, "BUNDLE" to bundle, "REQUEST" to -1))
    }

    /**
     * Closes the page.
     */
    fun finish() {
        uiChangeLiveData.finishActivityEvent.setValue(null)
    }

    /**
     * Events the page acts on; each one is delivered once.
     */
    class UIChangeLiveData {
        val startActivityEvent = BaseLiveData<Map<String, Any?>>()
        val finishEvent = BaseLiveData<Int?>()
        val finishActivityEvent = BaseLiveData<Void?>()
        val goBackEvent = BaseLiveData<Void?>()
        val setResultEvent = BaseLiveData<Map<String, Any?>>()
    }
}
