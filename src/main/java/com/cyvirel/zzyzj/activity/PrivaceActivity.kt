/*
 * Displays an agreement page from the "url" extra inside the shared help layout. initView hides
 * that layout's settings rows, picks a title by matching words in the URL, then loads the URL in a
 * WebView whose client keeps navigation in place.
 */
package com.cyvirel.zzyzj.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.view.XWebview

class PrivaceActivity : BaseActivity() {

    //页头
    var titleView: TextView? = null
    var backImg: ImageView? = null

    var personInfoView: RelativeLayout? = null
    var updatePwdView: RelativeLayout? = null
    /**
     * Set from the "url" extra in onCreate before initView reads it for both the title and the
     * load.
     */
    var urlVal: String? = null

    var webView: XWebview? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        urlVal = intent.getStringExtra("url")
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
    }

    fun initView() {
        titleView = findViewById(R.id.header_center_view)
        personInfoView = findViewById(R.id.set_person_info)
        updatePwdView = findViewById(R.id.set_update_pwd)
        backImg = findViewById(R.id.header_left_img)
        webView = findViewById(R.id.webview_help)
        // The profile and password rows of the shared help layout belong to MineHelpActivity.
        personInfoView?.visibility = View.GONE
        updatePwdView?.visibility = View.GONE

        // Checked in order, so a URL with both "privacy" and "user" gets the first title; e.g.
        // ".../user_agreement.html" gets the second, and a URL with neither gets the third.
        if (urlVal!!.contains("privacy")) {
            titleView?.text = "《星动隐私协议》"
        } else if (urlVal!!.contains("user")){
            titleView?.text = "《星动用户协议》"
        } else {
            titleView?.text = "《星动注册协议》"
        }
        backImg?.setOnClickListener {
            finish()
        }

        Log.e("mineInfo", "privace=$urlVal")
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // "android".
        webView?.addJavascriptInterface(this, "android")
        webView?.setWebViewClient(XWebViewClient())
        webView?.loadUrl(urlVal!!)

    }

    /**
     * Loads every link in the same WebView and returns true so the navigation is not handed to
     * another app.
     */
    class XWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }



    /**
     * Same in-place redirect handling as XWebViewClient, plus page lifecycle hooks that add
     * nothing.
     */
    private class CustomWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            //Acknowledge the request for redirect url to
            // continue loading
            view.loadUrl(url)
            return true
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap) {
            super.onPageStarted(view, url, favicon)
        }


        override fun onLoadResource(view: WebView, url: String) {

        }

        override fun onPageFinished(view: WebView, url: String) {
        }
    }



}
