/*
 * Receives the built start-age rows; implementations are called on the main thread.
 */
package com.galnotia.user.widget.age.callback

import androidx.annotation.MainThread
import com.galnotia.user.widget.age.entity.StartAgeEntity

interface AgeDataCallback {

    @MainThread
    fun onDataLoaded(data: ArrayList<StartAgeEntity>)
}
