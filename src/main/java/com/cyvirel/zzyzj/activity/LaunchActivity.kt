/*
 * Gates the first start behind an agreement dialog and then hands off to MainActivity. The MMKV
 * boolean "agreement" records acceptance. When it is false or missing, onCreate shows the dialog
 * and sends a channel-count request through Tina in parallel; when it is true, init runs directly.
 * Both paths converge on init, which checks connectivity and then either calls initData or shows a
 * prompt whose ignore button also leads there. initData starts MainActivity and finishes this
 * screen, and the companion reads the installed version code.
 */
package com.cyvirel.zzyzj.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import com.tencent.mmkv.MMKV
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaEndCallBack
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.tpa.client.tina.callback.TinaStartCallBack
import com.cyvirel.zzyzj.HxCache
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.request.ChannelCount
import com.cyvirel.zzyzj.utils.NetUtils
import com.cyvirel.zzyzj.view.ConfirmDialog
import com.cyvirel.zzyzj.widget.LauncherAgreementDialog

class LaunchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        // decodeBool yields false for a missing key, so a fresh install takes the agreement path.
        if (!MMKV.defaultMMKV().decodeBool("agreement")) {
            checkAgreement()
            submitChannel()
        } else {
            init()
        }
    }


    private fun checkAgreement() {
        // Agreeing stores the flag before calling init, so later launches skip the dialog;
        // declining opens a second, shorter dialog instead of exiting at once.
        LauncherAgreementDialog(this, {
            MMKV.defaultMMKV().encode("agreement", true)
            init()
        },
            {
                LauncherAgreementDialog(this, {
                    MMKV.defaultMMKV().encode("agreement", true)
                    init()
                },
                    {
                        // Declining twice exits without storing the flag, so the next launch asks
                        // again.
                        finish()
                    }).bindView(
                    "个人信息保护政策",
                    "",
                    "请您仔细阅读并同意<a href=\'http://203.0.113.10/h5/agree/privacy\'>《个人信息保护政策》</a>，我们将忠实履行协议条款，为您提供更优质的服务体验。",
                    "同意并使用", "不同意并退出"
                )
            }).bindView(
            "个人信息保护政策",
            "根据监管要求，我们对《个人信息保护政策》进行了更新，现向您进行以下说明：\n" +
                    " 1.为更好地向您提供服务，我们会收集、使用您必要的个人信息；\n" +
                    " 2.我们会采用业界先进的加密算法，保护您的个人信息；\n 3.除非法律规定，在没有获得您的授权下，我们不会向第三方共享、转让和公开披露您的个人信息；\n 4.您可以查询、更正、删除您的个人信息，也可以注销您的个人账户。",
            "请您仔细阅读并同意<a href=\'http://203.0.113.10/h5/agree/privacy\'>《个人信息保护政策》</a>，我们将忠实履行协议条款，为您提供更优质的服务体验。",
            "同意并继续", "不同意"
        )
    }

    fun init() {
        val isNetEnable = NetUtils.isNetworkConnected(this) && NetUtils.isNetworkOnline()
        // init can run from a dialog callback after the activity has begun finishing, so it does
        // nothing in that case.
        if (!isDestroyed && !isFinishing) {
            findViewById<View>(R.id.empty_view_loading).visibility = View.INVISIBLE
            if (isNetEnable) {
                initData()
            } else {
                val netTipDialog = ConfirmDialog(this)
                // The right button fires onConfirm below, which opens Wi-Fi settings without
                // finishing this screen.
                netTipDialog.setRightButton("去设置")
                // Ignoring dismisses the prompt and continues to MainActivity even when offline.
                netTipDialog.setLeftButton("忽略") {
                    netTipDialog.dismiss()
                    initData()
                }
                netTipDialog.setContent("请检查设备网络是否可用！")
                netTipDialog.setOnConfirmDialogListener(object : ConfirmDialog.OnConfirmDialogListener {
                    override fun onConfirm() {
                        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                        startActivity(intent)
                    }
                })
                netTipDialog.show()
            }
        }
    }

    private fun submitChannel() {
        val request = ChannelCount.Request()
        val vcode = HxCache.vCode
        // unicode is set only from a non-empty vCode; a null or empty one leaves the request field
        // at its default.
        if (vcode != null && vcode != "" && vcode.isNotEmpty()) {
            request.unicode = vcode!!
        }
        Tina.build()
            .deamon(this)
            .startCallBack(TinaStartCallBack { })
            .endCallBack(TinaEndCallBack { })
            .call(request)
            .callBack(object : TinaSingleCallBack<ChannelCount.Response?> {
                // A successful response is only logged; nothing on this screen waits for it.
                override fun onSuccess(response: ChannelCount.Response?) {
                    Log.e("launchactivity", "response=" + response)
                }

                override fun onFail(exception: TinaException) {
                    fail(exception)
                }
            }).request()
    }


    /**
     * Finishing removes the launch screen from the back stack, so Back from MainActivity does not
     * return here.
     */
    private fun initData() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    companion object {
        /**
         * 获取应用程序版本
         * @param context Context
         * @return Long
         */
        fun getAppVersionCode(context: Context): Long {
            // Stays 0 when the package lookup throws, so callers get 0 instead of an exception.
            var appVersionCode: Long = 0
            try {
                val applicationContext = context.applicationContext
                val packageInfo = applicationContext.packageManager
                    .getPackageInfo(context.packageName, 0)
                // From API 28 longVersionCode is read; earlier releases only offer the int
                // versionCode, which is widened to Long.
                appVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode
                } else packageInfo.versionCode.toLong()
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("LaunchActivity", e.message!!)
            }
            return appVersionCode
        }
    }
}
