/*
 * Binds a WeChat account, passed in as the "model" extra, to a phone number verified by SMS code,
 * then signs in. getMsgCode sends the code request and, as it starts, launches a 60-second
 * countdown that runnable ticks on mhandler. The reply to that request sets messageNo. submitMe
 * then sends the phone, code, messageNo and WeChat profile. On a reply with data it stores the
 * phone and token in HxCache, opens MainActivity and closes this screen. onDestroy removes any
 * pending countdown tick.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log

import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaEndCallBack
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.tpa.client.tina.callback.TinaStartCallBack
import com.cyvirel.zzyzj.HxCache
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.model.WeiXinUserResponse
import com.cyvirel.zzyzj.request.AutoLoginBindContract
import com.cyvirel.zzyzj.request.MsgContract
import kotlinx.android.synthetic.main.activity_wx_bind.*

class WxBindActivity : BaseActivity() {

    var model: WeiXinUserResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_bind)
        // A missing extra leaves model null, so the name, avatar, openid and other profile fields
        // of the bind request are all null.
        model = intent.getSerializableExtra("model") as WeiXinUserResponse?
        initView()
    }

    private fun initView() {
        login_phone_get_code.setOnClickListener {
            // Resets the counter before each request so every countdown starts from 60.
            countvcode = 60
            getMsgCode()
        }
        wx_bind_name_view.text = model?.nickname
        Glide.with(this).load(model?.headimgurl).into(wx_bind_header_)
        submit_wx_bind_login_view.setOnClickListener { submitMe() }
    }

    private var countvcode: Int = 60
    // Filled from the SMS reply and sent with the bind request. It stays empty if no code was
    // requested or the reply could not be read.
    var messageNo: String = ""
    fun submitMe() {
        val phone = login_phone_num_code_view_layout.text.toString().trim()
        val code = login_phone_code_view!!.text.toString().trim { it <= ' ' }
        if (phone.isEmpty()) {
            ToastUtils.show("请输入手机号")
            return
        }
        if (code.isEmpty()) {
            ToastUtils.show("请输入验证码")
            return
        }
        val request = AutoLoginBindContract.Request()
        request.verifyCode = code
        request.messageNo = messageNo
        request.headImg = model?.headimgurl
        request.nickName = model?.nickname
        request.phone = phone
        request.wxOpenId = model?.openid
        HxCache.vCode.apply {
            // Only a non-empty cached invitation code is sent. Otherwise the field keeps the
            // request's default.
            if (!this.isNullOrEmpty()) request.invitationCode = this
        }
        // Maps "男" to "1" and any other value, including a null model, to "2".
        request.sex = if (model?.sex == "男") {
            1.toString()
        } else {
            2.toString()
        }
        Tina.build().deamon(this).startCallBack(object : TinaStartCallBack {
            override fun start() {
                // Disabling the submit button while the request runs blocks duplicate bind
                // requests. The end callback turns it back on.
                submit_wx_bind_login_view!!.isEnabled = false
                showLoading()
            }
        }).endCallBack(object : TinaEndCallBack {
            override fun end() {
                submit_wx_bind_login_view!!.isEnabled = true
                hideLoading()
            }
        }).call(request).callBack(object : TinaSingleCallBack<AutoLoginBindContract.Response> {
            override fun onSuccess(response: AutoLoginBindContract.Response?) {
                if (response != null && response.data != null) {
                    HxCache.username = phone
                    HxCache.token = response.data!!.token.toString()
                    val intent = Intent(this@WxBindActivity, MainActivity::class.java)
                    startActivity(intent)
                    // Finishing removes this screen, so pressing Back in MainActivity does not
                    // return to it.
                    finish()
                }
            }

            override fun onFail(exception: TinaException) {
                fail(exception)
            }
        }).request()
    }

    // Each tick lowers the counter and reposts itself one second later while the counter is above
    // zero, so 60 shows 59 after the first second. At zero it restores the label and makes the
    // button clickable again.
    var runnable = object : Runnable {
        override fun run() {
            countvcode--
            login_phone_get_code!!.text = "${countvcode}秒后重试"
            if (countvcode > 0) {
                mhandler.postDelayed(this, 1000)
            } else {
                login_phone_get_code!!.isClickable = true
                login_phone_get_code!!.text = "获取验证码"
            }
        }
    }

    // Returning false leaves messages to the Handler's own handling. Here the Handler only posts
    // and removes runnable.
    var mhandler = Handler(Handler.Callback {
        return@Callback false
    })

    private fun getMsgCode() {
        val phone = login_phone_num_code_view_layout!!.text.toString().trim { it <= ' ' }
        if (phone.isEmpty()) {
            ToastUtils.show("请输入手机号")
            return
        }
        val request = MsgContract.Request()
        request.receiverInfo = phone
        request.sendType = 1
        request.verifyCodeType = "vc_s_6"
        Tina.build().deamon(this).startCallBack(object : TinaStartCallBack {
            override fun start() {
                login_phone_get_code!!.isEnabled = false
                // The countdown starts when the request starts, whatever its result; taps do
                // nothing until it ends and makes the button clickable again.
                login_phone_get_code!!.isClickable = false
                mhandler.postDelayed(runnable, 1000)
                showLoading()
            }
        }).endCallBack(object : TinaEndCallBack {
            override fun end() {
                login_phone_get_code!!.isEnabled = true
                hideLoading()
            }
        }).call(request).callBack(object : TinaSingleCallBack<MsgContract.Response> {
            override fun onSuccess(response: MsgContract.Response?) {
                Log.e("onSuccess..login..", "....onSuccess...logn.....")
                try {
                    // The try catches a null response, which leaves messageNo at its previous
                    // value.
                    messageNo = response!!.data.messageNo
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(exception: TinaException) {
                Log.e("fail..login..", "....fail...logn.....")
                fail(exception)
            }
        }).request()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so runnable no longer updates the button after the activity is
        // gone.
        mhandler.removeCallbacks(runnable)
    }
}
