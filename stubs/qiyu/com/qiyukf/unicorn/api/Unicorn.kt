// Stand-in for the NetEase Qiyu customer-service SDK (vendor service, not served): only the members this app calls.
package com.qiyukf.unicorn.api

import android.content.Context
import android.graphics.Bitmap
import com.qiyukf.unicorn.api.event.SDKEvents

/** Records what the app configured and which service session it asked to open; no chat screen exists here. */
object Unicorn {
    var appKey: String? = null
        private set
    var options: YSFOptions? = null
        private set
    var lastTitle: String? = null
        private set
    var lastSource: ConsultSource? = null
        private set

    fun config(context: Context, appKey: String, options: YSFOptions, imageLoader: UnicornImageLoader): Boolean {
        this.appKey = appKey
        this.options = options
        return true
    }

    fun openServiceActivity(context: Context, title: String, source: ConsultSource): Boolean {
        lastTitle = title
        lastSource = source
        return true
    }
}

class YSFOptions {
    var sdkEvents: SDKEvents? = null
    var statusBarNotificationConfig: com.qiyukf.nimlib.sdk.StatusBarNotificationConfig? = null
}

class ConsultSource(val uri: String, val title: String, val custom: String)

interface UnicornImageLoader {
    fun loadImageSync(uri: String?, width: Int, height: Int): Bitmap?
    fun loadImage(uri: String?, width: Int, height: Int, listener: ImageLoaderListener?)
}

interface ImageLoaderListener {
    fun onLoadComplete(bitmap: Bitmap)
}
