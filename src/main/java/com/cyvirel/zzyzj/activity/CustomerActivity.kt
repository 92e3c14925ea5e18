/*
 * Shows a support screen that loads a web page into an XWebview and wires up the header, a dial
 * button and two settings rows. onCreate sets the layout and light status bar, then calls
 * initView, so every view lookup happens after setContentView. The page URL is Config.H5_HOST
 * joined with ServiceConstants.H5_CUSTOM_URL. Link taps inside the page go through XWebViewClient,
 * which keeps same-host http(s) pages in the view and passes every other link to another app.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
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

class CustomerActivity : BaseActivity() {
    /**
     * Filled by initView; the safe calls below skip any view whose id the layout lacks.
     */
    var webView: XWebview? = null
    var titleView: TextView? = null
    var personInfoView: RelativeLayout? = null
    var updatePwdView: RelativeLayout? = null
    var backImg: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer)

        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
    }

    fun initView() {

        titleView = findViewById(R.id.header_center_view)
        personInfoView = findViewById(R.id.set_person_info)
        updatePwdView = findViewById(R.id.set_update_pwd)
        backImg = findViewById(R.id.header_left_img)
        webView = findViewById(R.id.webview_customer)


        titleView?.text = "官方客服"

        // This lookup is not null-checked, so activity_customer must contain customer_sign.
        findViewById<ImageView>(R.id.customer_sign).setOnClickListener {
            // Any failure to start the dialer, such as no app handling ACTION_DIAL, is caught and
            // the tap does nothing.
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_DIAL
                intent.data = Uri.parse("tel:000-00000000")
                startActivity(intent)
            } catch (e: Exception) {

            }
        }

        backImg?.setOnClickListener {
            finish()
        }

        personInfoView?.setOnClickListener {
            val intent = Intent(this, PersonInfoActivity::class.java)
            startActivity(intent)
        }

        updatePwdView?.setOnClickListener {
            val intent = Intent(this, UpdatePwdActivity::class.java)
            startActivity(intent)
        }

        Log.e("mineInfo", Config.H5_HOST + ServiceConstants.H5_CUSTOM_URL)
        // Exposes this activity to the page's scripts under the name "android".
        this.webView?.addJavascriptInterface(this, "android")
        this.webView?.setWebViewClient(XWebViewClient());//重写webviewclient实例
        this.webView?.loadUrl(Config.H5_HOST + ServiceConstants.H5_CUSTOM_URL)
    }

    class XWebViewClient : WebViewClient() {
        /**
         * Returns true on both branches, so the WebView never loads the URL by itself; app pages
         * are loaded explicitly through loadUrl.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val target = Uri.parse(url)
            if (isAppPage(target)) {
                view.loadUrl(url);
            } else {
                try {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, target))
                } catch (e: Exception) {

                }
            }
            return true;
        }

        private fun isAppPage(target: Uri): Boolean {
            val home = Uri.parse(Config.H5_HOST)
            val scheme = target.scheme?.lowercase()
            val host = target.host ?: return false
            return (scheme == "http" || scheme == "https") && host.equals(home.host, ignoreCase = true)
        }
    }
}
