package com.cyvirel.zzyzj.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.request.ForgetPwdContract
import com.cyvirel.zzyzj.request.MsgContract

/**
 * Reset the password with phone, SMS code (verifyCodeType "vc_s_2") and a new password; "0000"
 * opens PwdSuccessActivity.
 */
class ForgetPwdActivity : BaseActivity() {

    var messageNo: String = ""
    lateinit var phoneView: EditText
    lateinit var codeView: EditText
    lateinit var pwdView: EditText
    lateinit var codeBtn: Button
    lateinit var submitBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_pwd)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.header_center_view).text = "忘记密码"
        findViewById<ImageView>(R.id.header_left_img).setOnClickListener { finish() }
        phoneView = findViewById(R.id.forget_phone_view)
        codeView = findViewById(R.id.forget_code_view)
        pwdView = findViewById(R.id.forget_pwd_view)
        codeBtn = findViewById(R.id.forget_get_code)
        submitBtn = findViewById(R.id.forget_submit_view)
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
        request.verifyCodeType = "vc_s_2"
        Tina.build()
                .deamon(this)
                .startCallBack {
                    codeBtn.isEnabled = false
                    showLoading()
                }
                .endCallBack {
                    codeBtn.isEnabled = true
                    hideLoading()
                }
                .call(request)
                .callBack(object : TinaSingleCallBack<MsgContract.Response> {
                    override fun onSuccess(t: MsgContract.Response?) {
                        val no = t?.data?.messageNo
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
                .request()
    }

    private fun subMit() {
        val phone = phoneView.text.toString().trim()
        val code = codeView.text.toString().trim()
        val pwd = pwdView.text.toString().trim()
        if (phone.isEmpty()) {
            ToastUtils.show("请输入手机号")
            return
        }
        if (code.isEmpty()) {
            ToastUtils.show("请输入验证码")
            return
        }
        if (pwd.isEmpty()) {
            ToastUtils.show("请输入新密码")
            return
        }
        val request = ForgetPwdContract.Request()
        request.phone = phone
        request.verifyCode = code
        request.messageNo = messageNo
        request.password = pwd
        Tina.build()
                .deamon(this)
                .startCallBack {
                    submitBtn.isEnabled = false
                    showLoading()
                }
                .endCallBack {
                    submitBtn.isEnabled = true
                    hideLoading()
                }
                .call(request)
                .callBack(object : TinaSingleCallBack<ForgetPwdContract.Response> {
                    override fun onSuccess(t: ForgetPwdContract.Response?) {
                        if (t?.resultCode == "0000") {
                            startActivity(Intent(this@ForgetPwdActivity, PwdSuccessActivity::class.java))
                            finish()
                        } else {
                            ToastUtils.show(t?.resultMessage)
                        }
                    }

                    override fun onFail(exception: TinaException) {
                        fail(exception)
                    }
                })
                .request()
    }
}
