/*
 * Shows a titled screen that loads Config.H5_ACTIVE_HOST in a WebView with JavaScript and DOM
 * storage on, and exposes this activity to page scripts as "android". Through that bridge the page
 * can close the screen with goBack or send the user to LoginActivity with toLogin.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.config.Config
import com.cyvirel.zzyzj.core.BaseActivity

/**
 * The common web page on Config.H5_ACTIVE_HOST, with the H5 bridge "android" (goBack, toLogin).
 */
class CommonTwoWebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_web)
        findViewById<View>(R.id.headerImg).setOnClickListener { finish() }
        findViewById<TextView>(R.id.headerCenterTv).text = "赛事"
        findViewById<TextView>(R.id.headerRightTv).visibility = View.GONE
        val webView = findViewById<WebView>(R.id.mine_web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(this, "android")
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(Config.H5_ACTIVE_HOST)
    }

    @JavascriptInterface
    fun goBack() {
        finish()
    }

    @JavascriptInterface
    fun toLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("fromType", 1)
        startActivity(intent)
        // finish removes this screen from the back stack, so leaving LoginActivity does not come
        // back here.
        finish()
    }
}
