/*
 * Screen that shows a web page in a WebView, taking the address and heading from the url and title
 * intent extras. onCreate sets up the status bar, then fills or hides the title bar, then applies
 * WebView settings before loading the address, so the settings are in place for the first load.
 * The back key steps through the WebView's history first and leaves the screen only when there is
 * no earlier page. initData casts the base class's view model and keeps it in webViewModel.
 */
package com.galnotia.user.web

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityWebBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.gyf.immersionbar.ktx.immersionBar

class WebActivity : BaseActivity<ActivityWebBinding, WebViewModel>() {
    private lateinit var webViewModel: WebViewModel
    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.activity_web
    override fun initVariableId(): Int = BR.webViewModel

    fun setViewModel(vm: WebViewModel) {
        webViewModel = vm
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        setViewModel(viewModel as WebViewModel)
    }

    private fun onCloseClicked(view: View?) {
        finish()
    }

    /**
     * Enables JavaScript and multiple windows, and turns off automatic image loading. Cached
     * resources are used whenever present, even if expired, before falling back to the network.
     * The view is drawn on a hardware layer.
     */
    private fun initWebSettings() {
        binding?.webView?.settings?.javaScriptEnabled = true
        binding?.webView?.settings?.loadsImagesAutomatically = false
        binding?.webView?.settings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        binding?.webView?.settings?.setSupportMultipleWindows(true)
        binding?.webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar {
            fitsSystemWindows(true, R.color.white)
        }
        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        // An empty title hides the whole title bar, including its close icon. Otherwise the title
        // is shown and the icon closes the screen through a debounced click.
        if (title!!.isEmpty()) {
            binding?.titleCommon?.titleContainer?.visibility = View.GONE
        } else {
            binding?.titleCommon?.titleText?.text = title
            binding?.titleCommon?.iconImage?.let {
                it.setDebounceClickListener(this::onCloseClicked)
            }
        }
        initWebSettings()
        // A null or empty url leaves the WebView configured but with no page loaded.
        if (!url.isNullOrEmpty()) {
           binding?.webView?.loadUrl(url)
        }
    }

    override fun onBackPressed() {
        if (binding?.webView?.canGoBack()!!) {
            binding?.webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
