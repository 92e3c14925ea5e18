/*
 * Shows the confirmation screen after a password reset. It sets the header title, and both the
 * reset button and the back image open PwdLogindActivity and close this screen.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity

class PwdSuccessActivity : BaseActivity() {

    var titleView: TextView? = null
    var restView: TextView? = null
    var backImg: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pwd_success)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
    }

    fun initView() {
        titleView = findViewById(R.id.header_center_view)
        restView = findViewById(R.id.pws_rest_submit_view)
        backImg = findViewById(R.id.header_left_img)

        if (titleView != null) {
            titleView!!.setText("设置新密码")
        }
        // No fromType extra is passed, so PwdLogindActivity reads 0 and opens MainActivity after a
        // successful login.
        if (restView != null) {
            restView!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(this@PwdSuccessActivity, PwdLogindActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            })
        }

        // Back behaves like the reset button rather than only finishing, so the user lands on a
        // new login screen.
        if (backImg != null) {
            backImg!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(this@PwdSuccessActivity, PwdLogindActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            })
        }
    }
}
