/*
 * Fills SmsPwdActivity's form for sign-up. send posts phone, code, messageNo and password as a
 * RegisterContract request through tinaCall. On success the phone and token are put in HxCache
 * before MainActivity is started and this screen finishes.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent

import com.hjq.toast.ToastUtils
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.HxCache
import com.cyvirel.zzyzj.request.RegisterContract

/**
 * Register with phone, SMS code (verifyCodeType "vc_s_1") and password. A reply with a token logs
 * the user in and opens MainActivity.
 */
class RegisterActivity : SmsPwdActivity("注册", "vc_s_1", "请输入密码", "注册") {

    override fun send(phone: String, code: String, pwd: String) {
        val request = RegisterContract.Request()
        request.phone = phone
        request.verifyCode = code
        request.messageNo = messageNo
        request.password = pwd
        tinaCall(submitBtn, request, object : TinaSingleCallBack<RegisterContract.Response> {
            override fun onSuccess(t: RegisterContract.Response?) {
                val token = t?.data?.token
                // A reply with a missing or empty token counts as a refusal: the server's message
                // is shown and the form stays open.
                if (token.isNullOrEmpty()) {
                    ToastUtils.show(t?.resultMessage)
                    return
                }
                HxCache.username = phone
                HxCache.token = token
                startActivity(Intent(this@RegisterActivity, MainActivity::class.java))
                finish()
            }

            override fun onFail(exception: TinaException) {
                fail(exception)
            }
        })
    }
}
