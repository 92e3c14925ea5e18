/*
 * Shows a help screen made of a header with a back button, two rows that open PersonInfoActivity
 * and UpdatePwdActivity, and an XWebview that loads Config.H5_HOST plus
 * ServiceConstants.H5_HELP_URL. Links followed in the page go through loadOrOpenExternally. It
 * keeps a URL inside the WebView when its scheme and host match H5_HOST, and passes any other URL
 * to the system as an ACTION_VIEW intent.
 */
package com.cyvirel.zzyzj.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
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
import com.cyvirel.zzyzj.config.Config
import com.cyvirel.zzyzj.config.ServiceConstants
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.view.XWebview

class MineHelpActivity:BaseActivity() {
    var personInfoView:RelativeLayout?=null;
    var updatePwdView:RelativeLayout?=null;
    var backImg:ImageView?=null;
    var titleView:TextView?=null;
    var webView:XWebview?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
    }
    /**
     * Each view is looked up by id and used only if it is found, so a layout that lacks one of
     * these ids skips that setup instead of crashing.
     */
    fun initView(){
        titleView = findViewById<TextView>(R.id.header_center_view)
        personInfoView = findViewById(R.id.set_person_info);
        updatePwdView = findViewById(R.id.set_update_pwd);

        backImg = findViewById(R.id.header_left_img)
        webView = findViewById(R.id.webview_help)
        if(titleView!=null) {
            titleView!!.setText("帮助中心")
        }
        if(backImg!=null){
            backImg!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    finish()
                }
            })
        }
        if(personInfoView!=null){
            personInfoView!!.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    val intent = Intent(this@MineHelpActivity, PersonInfoActivity::class.java);
                    startActivity(intent)
                }
            });
        }
        if(updatePwdView!=null){
            updatePwdView!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    val intent = Intent(this@MineHelpActivity, UpdatePwdActivity::class.java);
                    startActivity(intent)
                }

            });
        }
        Log.e("mineInfo",Config.H5_HOST+ ServiceConstants.H5_HELP_URL)
        if(webView!=null){
            // Exposes the activity itself to page scripts under the name android.
            webView!!.addJavascriptInterface(this,"android");
        }
        if(webView!=null){
            // The client is installed before loadUrl so that link handling applies from the first
            // page on.
            webView!!.setWebViewClient(XWebViewClient());
        }
        if (webView != null) {
            webView!!.loadUrl(Config.H5_HOST+ ServiceConstants.H5_HELP_URL);
        }
    }
    /**
     * Returning true after loadOrOpenExternally means the WebView never follows a link on its own:
     * the helper either loads the link into the same view or opens it outside.
     */
    class XWebViewClient : WebViewClient() {
        // 网页需要跳转时回调，在当前WebView中加载并返回true表示由应用接管
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            loadOrOpenExternally(view, url)
            return true
        }
    }
    private class CustomWebViewClient : WebViewClient () {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            loadOrOpenExternally(view, url)
            return true
        }

        /**
         * 开始载入页面调用的，我们可以设定一个loading的页面，告诉用户程序在等待网络响应。
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap) {
            super.onPageStarted(view, url, favicon)
        }

        /**
         * 在加载页面资源时会调用，每一个资源（比如图片）的加载都会调用一次。
         */
        override fun onLoadResource(view: WebView, url: String) {}

        /**
         * 在页面加载结束时调用。我们可以关闭loading 条，切换程序动作。
         */
        override fun onPageFinished(view: WebView, url: String) {}
    }
}

/**
 * The scheme and host are compared ignoring case, so a link that differs from H5_HOST only in
 * letter case still loads in place. A different scheme, such as http when H5_HOST uses https, or a
 * URL with no host, goes to ACTION_VIEW instead. If no app handles that intent, the exception is
 * printed and the click does nothing.
 */
private fun loadOrOpenExternally(view: WebView, url: String) {
    val target = Uri.parse(url)
    val base = Uri.parse(Config.H5_HOST)
    if (target.scheme != null && target.scheme.equals(base.scheme, ignoreCase = true)
        && target.host != null && target.host.equals(base.host, ignoreCase = true)) {
        view.loadUrl(url)
    } else {
        try {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, target))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
