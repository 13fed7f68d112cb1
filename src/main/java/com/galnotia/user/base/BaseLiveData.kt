/*
 * Delivers each value set through setValue at most once: setting raises a shared pending flag, and
 * each wrapped observer must clear that flag before it forwards the value.
 */
package com.galnotia.user.base

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class BaseLiveData<T> : MutableLiveData<T>() {
    private val pending: AtomicBoolean = AtomicBoolean()
    @MainThread
    public override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.d("BaseLiveData", "Multiple observers registered but only one will be notified of changes.")
        }
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    public override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }

    companion object
}
