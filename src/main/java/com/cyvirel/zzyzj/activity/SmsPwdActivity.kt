/*
 * Holds the shared phone, SMS-code and password form and two helpers for the password screens.
 * onCreate binds the views and sets labels from the constructor arguments. The code button sends a
 * MsgContract request and keeps the returned messageNo. The submit button checks that each field
 * is filled and passes the values to the subclass's send. tinaCall disables a button while its
 * request runs, and pwdSet turns a password reply into PwdSuccessActivity or a toast.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.tpa.client.tina.model.TinaBaseRequest
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.core.BaseResponse
import com.cyvirel.zzyzj.core.HxJsonFilter
import com.cyvirel.zzyzj.request.MsgContract

/**
 * The form RegisterActivity and ForgetPwdActivity share: phone, an SMS code of [codeType] and a
 * password ([pwdHint] is its hint and its empty-field toast); [send] gets them once all are filled.
 */
abstract class SmsPwdActivity(private val header: String, private val codeType: String,
                              private val pwdHint: String, private val submitText: String) : BaseActivity() {

    /**
     * Set only by a code reply that carries a number; subMit does not check it, so send may get
     * the empty string.
     */
    var messageNo: String = ""
    /**
     * The lateinit views are bound in onCreate; reading them before that makes Kotlin throw.
     */
    lateinit var phoneView: EditText
    lateinit var codeView: EditText
    lateinit var pwdView: EditText
    lateinit var codeBtn: Button
    lateinit var submitBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms_pwd)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        findViewById<TextView>(R.id.header_center_view).text = header
        findViewById<ImageView>(R.id.header_left_img).setOnClickListener { finish() }
        phoneView = findViewById(R.id.sms_phone_view)
        codeView = findViewById(R.id.sms_code_view)
        pwdView = findViewById(R.id.sms_pwd_view)
        codeBtn = findViewById(R.id.sms_get_code)
        submitBtn = findViewById(R.id.sms_submit_view)
        pwdView.hint = pwdHint
        submitBtn.text = submitText
        codeBtn.setOnClickListener { getMsgCode() }
        submitBtn.setOnClickListener { subMit() }
    }

    private fun getMsgCode() {
        val phone = phoneView.text.toString().trim()
        if (phone.isEmpty()) {
            ToastUtils.show("请输入手机号")
            return
        }
        val request = MsgContract.Request()
        request.receiverInfo = phone
        request.sendType = 1
        // The subclass's code type goes with the request, e.g. RegisterActivity passes "vc_s_1".
        request.verifyCodeType = codeType
        tinaCall(codeBtn, request, object : TinaSingleCallBack<MsgContract.Response> {
            override fun onSuccess(t: MsgContract.Response?) {
                val no = t?.data?.messageNo
                // A reply without a number shows the server's message and leaves any earlier
                // messageNo unchanged.
                if (no.isNullOrEmpty()) {
                    ToastUtils.show(t?.resultMessage)
                } else {
                    messageNo = no
                    ToastUtils.show("验证码已发送")
                }
            }

            override fun onFail(exception: TinaException) {
                fail(exception)
            }
        })
    }

    private fun subMit() {
        val phone = phoneView.text.toString().trim()
        val code = codeView.text.toString().trim()
        val pwd = pwdView.text.toString().trim()
        // Fields are checked in screen order, and the first empty one stops the submit with its
        // own toast; values are trimmed, so a field holding only spaces counts as empty.
        if (phone.isEmpty()) {
            ToastUtils.show("请输入手机号")
            return
        }
        if (code.isEmpty()) {
            ToastUtils.show("请输入验证码")
            return
        }
        if (pwd.isEmpty()) {
            ToastUtils.show(pwdHint)
            return
        }
        send(phone, code, pwd)
    }

    abstract fun send(phone: String, code: String, pwd: String)
}

/** Sends [request] with [button] disabled and the loading shown until the reply is handled. */
fun BaseActivity.tinaCall(button: View, request: TinaBaseRequest, callBack: TinaSingleCallBack<*>) {
    // The start callback disables the button and shows loading, and the end callback undoes both,
    // so taps on that button do nothing while the request is pending.
    Tina.build()
            .deamon(this)
            .startCallBack {
                button.isEnabled = false
                showLoading()
            }
            .endCallBack {
                button.isEnabled = true
                hideLoading()
            }
            .call(request)
            .callBack(callBack)
            .request()
}

/** The reply to a password change: "0000" opens PwdSuccessActivity, anything else shows its message. */
fun BaseActivity.pwdSet(t: BaseResponse?) {
    // A null reply fails this comparison and falls to the toast branch.
    if (t?.resultCode == HxJsonFilter.RESULT_OK) {
        startActivity(Intent(this, PwdSuccessActivity::class.java))
        finish()
    } else {
        ToastUtils.show(t?.resultMessage)
    }
}
