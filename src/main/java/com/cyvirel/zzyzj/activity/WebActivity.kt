/*
 * Shows a web page in the layout's mWebView, loading the address from the intent's "url" extra,
 * and closes at once when the intent has no extras. onCreate runs initView before loading, so the
 * progress bar, the settings and both clients are in place when the first page starts.
 * MyChromeClient drives the thin bar along the top and the top bar title, turns JavaScript alerts
 * into toasts and answers prompts itself. HelloWebViewClient keeps http links inside the view,
 * drops other schemes and sets the title again once a page finishes.
 */
package com.cyvirel.zzyzj.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout
import android.widget.ProgressBar

import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {
    // Created in initView. The chrome client dereferences it with !!, so initView must run before
    // any page loads.
    private var progressbar: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
        val bundle = intent.extras
        if (bundle == null) {
            finish()
            return
        }
        val url = bundle.getString("url", "")
        mWebView.loadUrl(url)
    }

    fun initView() {
        // The horizontal style draws a bar measured against the default maximum of 100, the same
        // scale WebView uses for load progress.
        progressbar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
        // WebView extends AbsoluteLayout, hence these params: MATCH_PARENT width, 6 px high,
        // placed at x 0, y 0 over the top of the page.
        progressbar!!.setLayoutParams(AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6, 0, 0))
        mWebView!!.addView(progressbar)

        mWebView!!.settings.loadsImagesAutomatically = true
        mWebView!!.settings.javaScriptEnabled = true
        mWebView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        mWebView!!.requestFocus()

        mWebView!!.settings.allowFileAccess = true
        mWebView!!.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        mWebView!!.settings.setSupportMultipleWindows(false)
        mWebView!!.settings.pluginState = WebSettings.PluginState.ON_DEMAND
        mWebView!!.settings.setSupportZoom(false)
        mWebView!!.settings.useWideViewPort = true
        mWebView!!.settings.builtInZoomControls = false
        mWebView!!.settings.domStorageEnabled = true
        mWebView!!.settings.savePassword = false

        // mixedContentMode exists only from API 21. A secure page loads no plain-HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        mWebView!!.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)

        mWebView!!.webViewClient = HelloWebViewClient()
        mWebView!!.webChromeClient = MyChromeClient()

        // Drops any JavaScript interfaces bound under these three names, so page scripts cannot
        // call objects exposed through them.
        mWebView!!.removeJavascriptInterface("searchBoxJavaBridge_")
        mWebView!!.removeJavascriptInterface("accessibility")
        mWebView!!.removeJavascriptInterface("accessibilityTraversal")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This setting is static, so it turns off content debugging for every WebView in the
            // app process, not only this one.
            WebView.setWebContentsDebuggingEnabled(false)
        }
    }

    inner class MyChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // Hides the bar once loading completes. Below 100 the bar reappears if a later load
            // had hidden it, so 45 shows the bar at 45 of 100.
            if (newProgress >= 100) {
                progressbar!!.visibility = View.GONE
            } else {
                if (progressbar!!.visibility == View.GONE) {
                    progressbar!!.visibility = View.VISIBLE
                }
                progressbar!!.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
            // Cancelling the result lets the page's alert() call return. Returning true stops the
            // WebView from showing its own dialog.
            ToastUtils.show(message ?: "")/* 处理 js Alert 窗口 */
            result.cancel()
            return true
        }

        override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult): Boolean {
            // Every prompt() gets an empty string back at once, and the user sees no input.
            result.confirm("")
            return true
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            topbar.setTitle(title)
        }
    }

    inner class HelloWebViewClient : WebViewClient() {

        /**
         * Returning false loads the link in this WebView. A scheme that does not start with
         * "http", such as tel:, falls through to return true and is not opened anywhere.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url!!.startsWith("http") || url.startsWith("https")) {
                // The WebView loads web links itself.
                return false
            } else {

            }
            // Returning true tells the WebView not to load any other scheme.
            return true
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            topbar.setTitle(view.title)
        }
    }
}
