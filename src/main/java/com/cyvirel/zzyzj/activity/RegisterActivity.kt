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
import com.cyvirel.zzyzj.HxCache
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.request.MsgContract
import com.cyvirel.zzyzj.request.RegisterContract

/**
 * Register with phone, SMS code (verifyCodeType "vc_s_1") and password. A reply with a token logs
 * the user in and opens MainActivity.
 */
class RegisterActivity : BaseActivity() {

    var messageNo: String = ""
    lateinit var phoneView: EditText
    lateinit var codeView: EditText
    lateinit var pwdView: EditText
    lateinit var codeBtn: Button
    lateinit var submitBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.header_center_view).text = "注册"
        findViewById<ImageView>(R.id.header_left_img).setOnClickListener { finish() }
        phoneView = findViewById(R.id.register_phone_view)
        codeView = findViewById(R.id.register_code_view)
        pwdView = findViewById(R.id.register_pwd_view)
        codeBtn = findViewById(R.id.register_get_code)
        submitBtn = findViewById(R.id.register_submit_view)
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
        request.verifyCodeType = "vc_s_1"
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
            ToastUtils.show("请输入密码")
            return
        }
        val request = RegisterContract.Request()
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
                .callBack(object : TinaSingleCallBack<RegisterContract.Response> {
                    override fun onSuccess(t: RegisterContract.Response?) {
                        val token = t?.data?.token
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
                .request()
    }
}
