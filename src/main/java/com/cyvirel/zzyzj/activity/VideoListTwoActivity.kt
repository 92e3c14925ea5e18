/*
 * Shows the page named by the "urlVal" extra in a WebView. The title bar from the shared web
 * layout gets a fixed title, a back button that finishes the activity, and a hidden right view.
 * The WebView runs JavaScript with DOM and database storage enabled. Its cache is cleared before
 * the first load. CustomWebViewClient decides which followed links the activity loads itself.
 */
package com.cyvirel.zzyzj.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity

class VideoListTwoActivity : BaseActivity() {
    private var loadUrl: String? = null
    var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_web)

        // Read before initView, because initView passes this value straight to loadUrl.
        loadUrl = intent.getStringExtra("urlVal")

        initView()
    }

    private fun initView() {
        webView = findViewById<WebView>(R.id.mine_web_view)
        val settings = webView!!.getSettings()
        settings.setSupportZoom(true)          //支持缩放
        // Together with the wide viewport setting, the page is laid out at its viewport width and
        // zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true)
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true)
        settings.setDefaultTextEncodingName("GBK");//设置字符编码
        settings.setSupportMultipleWindows(false)
        settings.setLoadsImagesAutomatically(true)
        settings.setDomStorageEnabled(true); //开启DOM存储机制
        settings.setDatabaseEnabled(true);   //开启数据库存储机制
        settings.setAppCacheEnabled(true)
        settings.setPluginState(WebSettings.PluginState.ON)     //设置插件支持
        // Text zoom is fixed at 100 percent.
        settings.setTextZoom(100)
        // Passing true clears disk files as well as the memory cache, so the page is fetched
        // again.
        webView!!.clearCache(true)

        webView!!.setWebViewClient(CustomWebViewClient())
        webView!!.loadUrl(loadUrl!!)

        var layout = findViewById<RelativeLayout>(R.id.commone_web_title_layout)
        // The title layout of the shared web layout is made visible for this screen.
        layout.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.title_left_view).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title_center_view).setText("视频")
        var right_view = findViewById<TextView>(R.id.title_right_view)
        right_view.setVisibility(View.GONE)
    }

    private class CustomWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.e("playurl","url="+url)
            if (url.contains("https")) {
                view.loadUrl(url)
            }
            // A link loaded above is not loaded a second time by the WebView.
            return url.contains("https")
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onLoadResource(view: WebView, url: String) {}
        override fun onPageFinished(view: WebView, url: String) {}
    }
}
