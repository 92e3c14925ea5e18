/*
 * An alternate launch screen gated on the "protocaltype" preference: 1 means already agreed, so
 * MainActivity opens after a 1000 ms delay. Any other value shows AgreeMentDialogView, where
 * closing finishes the activity and agreeing stores 1, runs thirdTwoInit and schedules the same
 * delayed start. Both delays are posted on IndexView.handler, not on this class's own companion
 * handler.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.core.BaseApplication
import com.cyvirel.zzyzj.fragment.IndexView
import com.cyvirel.zzyzj.utils.UserSPHelper
import com.cyvirel.zzyzj.view.AgreeMentDialogView

class LaunchTwoActivity : BaseActivity() {

    companion object {
        var handler: Handler = Handler(Looper.getMainLooper())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch_two)

        //启动的activity
        try {
            // Any exception is printed and swallowed so the launch screen still shows.
            BaseApplication.initActivity(BaseApplication.getContext())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var mContext = this

        val protocaltype =
            UserSPHelper.get(mContext, "protocaltype", 0) as Int
        if (protocaltype == 1) {
            IndexView.handler.postDelayed(Runnable {
                // Skips navigation if the activity is already finishing when the second elapses,
                // for example after Back.
                if (isFinishing) return@Runnable
                val intent = Intent(this@LaunchTwoActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }, 1000)
        } else {

            AgreeMentDialogView().showTips(mContext, object : AgreeMentDialogView.OnCloseListener {

                override fun closeClick() {
                    finish()
                }

                override fun sureClick() {
                    // Saved before thirdTwoInit, so the agreement is remembered even if that
                    // initialization throws.
                    UserSPHelper.setParam(
                        this@LaunchTwoActivity, "protocaltype", 1
                    )

                    //点击同意之后初始化
                    try {
                        BaseApplication.thirdTwoInit(BaseApplication.getContext())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    IndexView.handler.postDelayed(Runnable {
                        if (isFinishing) return@Runnable
                        val intent = Intent(this@LaunchTwoActivity, MainActivity::class.java)
                        startActivity(intent)
                        finish()
                    }, 1000)
                }
            })
        }
    }

}
