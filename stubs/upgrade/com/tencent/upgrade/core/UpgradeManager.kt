// Stand-in for the Tencent upgrade SDK (its server is not served): answers from an available-version setting.
package com.tencent.upgrade.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tencent.upgrade.bean.UpgradeConfig
import com.tencent.upgrade.bean.UpgradeStrategy
import com.tencent.upgrade.callback.UpgradeStrategyRequestCallback
import java.io.File
import java.util.Properties

/**
 * The offered version is stubs/upgrade/available-version.properties (each key overridable by the
 * system property upgrade.available.<key>); it is an upgrade when its versionCode is higher than that
 * of the app given to init.
 */
class UpgradeManager private constructor() {
    /** The app context given to init; null until then. */
    var context: Context? = null
        private set
    /** How many times the app asked for the offered package to be downloaded. */
    var downloadRequests = 0
        private set

    fun init(context: Context, config: UpgradeConfig) {
        this.context = context.applicationContext
    }

    fun checkUpgrade(force: Boolean, extraParams: Map<String, String>?, callback: UpgradeStrategyRequestCallback) {
        val main = Handler(Looper.getMainLooper())
        val context = context
        if (context == null) {
            main.post { callback.onFail(-1, "UpgradeManager.init was not called") }
            return
        }
        @Suppress("DEPRECATION")
        val current = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        val offered = available()
        val versionCode = offered.getProperty("versionCode").toLong()
        main.post {
            if (versionCode > current) {
                callback.onReceiveStrategy(UpgradeStrategy(
                    UpgradeStrategy.ApkBasicInfo(versionCode, offered.getProperty("versionName"),
                        offered.getProperty("apkSize").toLong()),
                    UpgradeStrategy.ClientInfo(offered.getProperty("description"))))
            } else {
                callback.onReceivedNoStrategy()
            }
        }
    }

    fun startDownload() {
        downloadRequests++
    }

    private fun available(): Properties {
        val properties = Properties()
        File("stubs/upgrade/available-version.properties").reader(Charsets.UTF_8).use { properties.load(it) }
        for (key in properties.stringPropertyNames()) {
            System.getProperty("upgrade.available.$key")?.let { properties.setProperty(key, it) }
        }
        return properties
    }

    companion object {
        private val instance = UpgradeManager()

        fun getInstance() = instance
    }
}
