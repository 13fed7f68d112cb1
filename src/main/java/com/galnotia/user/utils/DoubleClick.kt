package com.galnotia.user.utils

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * <p>文件描述：处理重复点击事件工具类<p>
 */
fun View.setDebounceClickListener(listener: View.OnClickListener) {
    // The job belongs to this listener. Each click cancels the pending one, so only the last click
    // fires, 100 ms after it.
    var job: Job?=null
    setOnClickListener { view ->
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(100)
            listener.onClick(view)
        }
    }
}
