/*
 * Receives the finished day list; annotated to be called on the main thread.
 */
package com.galnotia.user.widget.datetime.callback

import androidx.annotation.MainThread
import com.galnotia.user.widget.datetime.model.DayEntity

interface OnDataLoadedListener {
    @MainThread
    fun onDataLoaded(data: ArrayList<DayEntity>?)
}
