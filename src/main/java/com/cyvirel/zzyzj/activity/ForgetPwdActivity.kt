/*
 * Fills SmsPwdActivity's form for a password reset and supplies send, which posts phone, code,
 * messageNo and the new password as a ForgetPwdContract request through tinaCall. The reply goes
 * to pwdSet and failures go to fail.
 */
package com.cyvirel.zzyzj.activity

import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.request.ForgetPwdContract

/**
 * Reset the password with phone, SMS code (verifyCodeType "vc_s_2") and a new password; "0000"
 * opens PwdSuccessActivity.
 */
class ForgetPwdActivity : SmsPwdActivity("忘记密码", "vc_s_2", "请输入新密码", "确定") {

    override fun send(phone: String, code: String, pwd: String) {
        val request = ForgetPwdContract.Request()
        request.phone = phone
        request.verifyCode = code
        // messageNo comes from the code request's reply and is still empty if no code was
        // requested.
        request.messageNo = messageNo
        request.password = pwd
        tinaCall(submitBtn, request, object : TinaSingleCallBack<ForgetPwdContract.Response> {
            override fun onSuccess(t: ForgetPwdContract.Response?) = pwdSet(t)

            override fun onFail(exception: TinaException) {
                fail(exception)
            }
        })
    }
}
