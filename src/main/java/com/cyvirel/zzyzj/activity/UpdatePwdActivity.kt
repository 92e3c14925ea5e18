/*
 * Takes the old and new password, checks that both are filled after trimming, and posts them as an
 * UpdatePwdContract request through tinaCall, which disables the submit button while it runs. The
 * reply goes to pwdSet, which opens PwdSuccessActivity and closes this screen on success or shows
 * the server's message otherwise; failures go to fail.
 */
package com.cyvirel.zzyzj.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.request.UpdatePwdContract

/**
 * Change the logged-in user's password; "0000" opens PwdSuccessActivity.
 */
class UpdatePwdActivity : BaseActivity() {

    lateinit var oldView: EditText
    lateinit var newView: EditText
    lateinit var submitBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_pwd)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        findViewById<TextView>(R.id.header_center_view).text = "修改密码"
        findViewById<ImageView>(R.id.header_left_img).setOnClickListener { finish() }
        oldView = findViewById(R.id.update_old_pwd_view)
        newView = findViewById(R.id.update_new_pwd_view)
        submitBtn = findViewById(R.id.update_submit_view)
        submitBtn.setOnClickListener { subMit() }
    }

    private fun subMit() {
        val oldPwd = oldView.text.toString().trim()
        val newPwd = newView.text.toString().trim()
        // The old password is checked first, so with both fields empty only its toast appears.
        if (oldPwd.isEmpty()) {
            ToastUtils.show("请输入原密码")
            return
        }
        if (newPwd.isEmpty()) {
            ToastUtils.show("请输入新密码")
            return
        }
        val request = UpdatePwdContract.Request()
        request.oldPassword = oldPwd
        request.newPassword = newPwd
        tinaCall(submitBtn, request, object : TinaSingleCallBack<UpdatePwdContract.Response> {
            // Uses the same success handling as ForgetPwdActivity, through the shared pwdSet.
            override fun onSuccess(t: UpdatePwdContract.Response?) = pwdSet(t)

            override fun onFail(exception: TinaException) {
                fail(exception)
            }
        })
    }
}
