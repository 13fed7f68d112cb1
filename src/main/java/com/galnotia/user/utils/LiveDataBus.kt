/*
 * Keeps one LiveData per string key, so separate components can post and observe events by name.
 * BusMutableLiveData stops stored values from being replayed to new observers. observe sets a new
 * observer's last-seen version to the current data version. observeForever wraps the observer so
 * the delivery made while registering is dropped. The wrapper map lets removeObserver find the
 * wrapper that belongs to the caller's observer.
 */
package com.galnotia.user.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

object LiveDataBus {

    // 定义 LiveData 存储map
    private val liveDataMap = mutableMapOf<String, BusMutableLiveData<Any>>()

    /**
     * The first call for a key creates its LiveData. Later calls with that key return the same
     * instance whatever T they pass, because the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> with(key: String): BusMutableLiveData<T> {
        if (!liveDataMap.containsKey(key)) {
            liveDataMap[key] = BusMutableLiveData()
        }
        return liveDataMap[key] as BusMutableLiveData<T>
    }

    class BusMutableLiveData<T> : MutableLiveData<T>() {

        private val observerMap = mutableMapOf<Observer<*>, Observer<*>>()

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner, observer)
            // Must run after super.observe, because the wrapper it edits exists only once the
            // observer is registered. If reflection fails, normal replay stays in place.
            try {
                syncVersion(observer)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // 根据 observer 获取其对应的 Wrapper，对 mLastVersion 字段赋值
        private fun syncVersion(observer: Observer<*>) {
            // 源 LifeData 中 mObservers 存放着 observer 和 Wrapper 的映射表
            val mObserversField = LiveData::class.java.getDeclaredField("mObservers")
            mObserversField.isAccessible = true
            val mObservers = mObserversField.get(this)
            val mObserversClass = mObservers.javaClass
            val getMethod = mObserversClass.getDeclaredMethod("get", Any::class.java)
            getMethod.isAccessible = true
            val entry = getMethod.invoke(mObservers, observer)
            // SafeIterableMap 类中 get 方法返回的是 Entry
            val wrapperEntry = if (entry is Map.Entry<*, *>) entry else null
            val wrapper: Any =
                wrapperEntry?.value ?: throw NullPointerException("Wrapper can not be null!")
            // mLastVersion is declared on the wrapper's superclass, ObserverWrapper, not on the
            // wrapper's own class.
            val observerWrapperClass: Class<*> = wrapper.javaClass.superclass!!
            val mLastVersion = observerWrapperClass.getDeclaredField("mLastVersion")
            mLastVersion.isAccessible = true
            //get the value of mVersion in the liveData
            val mVersionField = LiveData::class.java.getDeclaredField("mVersion")
            mVersionField.isAccessible = true
            // For example, with mVersion 3 the wrapper's mLastVersion becomes 3, so dispatch finds
            // nothing newer and skips the held value until the next setValue.
            val mVersion = mVersionField.get(this)
            //set the value of mLastVersion in the ObserverWrapper to the value of mVersion
            mLastVersion.set(wrapper, mVersion)
        }

        @Suppress("UNCHECKED_CAST")
        override fun observeForever(observer: Observer<in T>) {

            // Keeps one wrapper per observer, so repeated calls reuse it and removeObserver can
            // unregister it.
            if (!observerMap.containsKey(observer)) {
                observerMap[observer] = ForeverObserverWrapper(observer)
            }

            val wrapper = observerMap[observer] as Observer<T>
            super.observeForever(wrapper)
        }

        @Suppress("UNCHECKED_CAST")
        override fun removeObserver(observer: Observer<in T>) {
            val realObserver: Observer<in T> = if (observerMap.containsKey(observer)) {
                observerMap.remove(observer) as Observer<T>
            } else {
                observer
            }
            super.removeObserver(realObserver)
        }
    }

    private class ForeverObserverWrapper<T>(private val delegate: Observer<in T>) :
        Observer<T> {
        /**
         * True while the call stack passes through LiveData.observeForever, which is where the
         * current value is delivered at registration.
         */
        private val isCalledFromObserveForever: Boolean
            get() {
                val stackTrace = Thread.currentThread().stackTrace
                for (element in stackTrace) {
                    if ("androidx.lifecycle.LiveData" == element.className
                        && "observeForever" == element.methodName
                    ) {
                        return true
                    }
                }
                return false
            }

        override fun onChanged(value: T) {
            // Drops only that first delivery; later setValue and postValue dispatches reach the
            // delegate.
            if (isCalledFromObserveForever) {
                return
            }
            delegate.onChanged(value)
        }
    }

}
