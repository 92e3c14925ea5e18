/*
 * A screen where the signed-in user sends an amount of their points, called 星豆, to another account
 * found by phone number. onCreate binds the views and then asks the server for user info, which
 * refreshes HxCache.availableIntegral and the maximum-amount label. getMsgCode requests a
 * verification code and stores the returned messageNo. submitMethod later sends that messageNo
 * along with the phone number, the amount and the typed code. submitMethod checks its input
 * locally first. On success it posts RefreshScoreEvent and closes the screen; on a refusal it
 * shows an inline label or a generic failure.
 */
package com.cyvirel.zzyzj.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaEndCallBack
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.tpa.client.tina.callback.TinaStartCallBack
import com.cyvirel.zzyzj.HxCache
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.core.HxJsonFilter
import com.cyvirel.zzyzj.event.RefreshScoreEvent
import com.cyvirel.zzyzj.request.GetCarContract
import com.cyvirel.zzyzj.request.MsgContract
import com.cyvirel.zzyzj.request.SendIntegralContract
import com.cyvirel.zzyzj.request.UserInfoContract

import org.greenrobot.eventbus.EventBus

/**
 * 星豆赠送
 */
class SendScoreActivity : BaseActivity(){

    var titleView: TextView? = null
    var backImg: ImageView? = null
    lateinit var phoneNum: EditText  // 手机号
    lateinit var verifyCodeView: EditText  // 验证码
    lateinit var scoreNum: EditText  // 转赠数

    lateinit var phoneWrong: TextView // 用户未找到用户
    lateinit var scoreWrong: TextView // 积分不足
    lateinit var maxSendNum: TextView // 最大转赠数

    lateinit var msgView: EditText  // 验证码
    lateinit var getCodeView:TextView // 获取验证码

    lateinit var sendScoreView: TextView // 赠送星豆数
    lateinit var sendSureView: TextView // 确认赠送
    /**
     * Filled by a successful getMsgCode. It stays empty until a code has been requested, and then
     * submitMethod sends 0, because toIntOrNull returns null for text that is not a number.
     */
    var messageNo : String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_score)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
        // Must run after initView, because its success callback writes maxSendNum, which has to be
        // bound by then.
        refreshScore()
    }

    /**
     * Seconds left on the get-code button. The runnable puts it back to 60 when the countdown
     * ends, so the next request starts a full countdown again.
     */
    private var countvcode = 60
    /**
     * Each run counts down by one and schedules itself again one second later until the count
     * reaches zero. The first run, one second after the request starts, shows "59秒后重试". The
     * sixtieth run reaches 0, resets the count, restores the label and the clickability, and stops
     * scheduling itself.
     */
    var runnable: Runnable = object : Runnable {
        override fun run() {
            countvcode--
            getCodeView.text = countvcode.toString() + "秒后重试"
            if (countvcode <= 0) {
                countvcode = 60
                getCodeView.isClickable =true
                getCodeView.text = "获取验证码"
            } else {
                mhandler.postDelayed(this, 1000)
            }
        }
    }
    /**
     * Serves only as a timer for runnable through postDelayed and removeCallbacks; its callback
     * returns false and handles no messages itself.
     */
    var mhandler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            return false
        }
    })

    /**
     * Binds every lateinit view, so it must run before any other method touches them. The maximum
     * label first shows the cached amount, which refreshScore may overwrite.
     */
    fun initView(){
        titleView = findViewById(R.id.header_center_view)
        backImg = findViewById(R.id.header_left_img)
        titleView?.text = "星豆赠送"

        phoneNum = findViewById(R.id.score_phone_num_view)
        scoreNum = findViewById(R.id.score_num_view)
        phoneWrong = findViewById(R.id.score_wrong_phone)
        scoreWrong = findViewById(R.id.score_wrong_score_view)
        maxSendNum = findViewById(R.id.score_notice_view)

        sendScoreView = findViewById(R.id.send_score_num)
        sendSureView = findViewById(R.id.send_score_view)
        msgView = findViewById(R.id.login_phone_code_view)
        // msgView and verifyCodeView are bound to the same view id, so msgCode and verifyCode are
        // read from the same text.
        verifyCodeView = findViewById(R.id.login_phone_code_view)
        getCodeView = findViewById(R.id.login_phone_get_code)

        scoreNum.addTextChangedListener(TextChange())
        maxSendNum.text = "当前可赠送最大星豆："+ HxCache.availableIntegral.toString()
        backImg?.setOnClickListener{finish()}
        sendSureView.setOnClickListener{submitMethod()}
        getCodeView.setOnClickListener{
            getMsgCode()
        }
    }

    /**
     * Mirrors the typed amount into sendScoreView. It copies only when the field is not empty, so
     * clearing the field leaves the last number shown.
     */
    inner class TextChange : TextWatcher{
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            if(scoreNum.text?.isNotEmpty() == true){
                sendScoreView.text = scoreNum.text
            }
        }

    }

    /**
     * Wraps the user-info request in the loading indicator. On success it copies the fields into
     * HxCache, turning null strings into "", and rewrites the maximum label. A failure does
     * nothing, and the cached values stay as they were.
     */
    private fun refreshScore(){
        val request = UserInfoContract.Request()

        Tina.build().startCallBack(object : TinaStartCallBack{
            override fun start() {
                showLoading()
            }
        }).endCallBack(object : TinaEndCallBack{
            override fun end() {
                hideLoading()
            }
        }).call(request).callBack(object : TinaSingleCallBack<UserInfoContract.Response> {
            override fun onSuccess(response: UserInfoContract.Response?) {
                response?.data?.let {
                    HxCache.userNickName = it.userNickName ?: ""
                    HxCache.phone = it.phone ?: ""
                    HxCache.headImg = it.headImg ?: ""
                    HxCache.sex = it.sex ?: ""
                    HxCache.availableIntegral = it.availableIntegral
                    HxCache.belongToInvitationCode = it.belongToInvitationCode ?: ""
                    maxSendNum.text = "当前可赠送最大星豆："+ HxCache.availableIntegral.toString()
                }
            }

            override fun onFail(exception: TinaException) {
            }
        }).request()
    }


    fun submitMethod() {
        val sendPhoneNum: String = phoneNum.text.toString().trim()
        val sendScoreNum: String = scoreNum.text.toString().trim()
        val msgCode: String = msgView.text.toString().trim()
        val editsetText: String = verifyCodeView.text.toString()
        // Cuts characters at or below ' ' from both ends of the code text. "  1234 " gives start 2
        // and end 5, so verifyCode is "1234". An all-blank text ends with start past end, which
        // gives an empty string.
        var start = 0
        var end = editsetText.length - 1
        var currentStart = true
        while (start <= end) {
            val currentIndex: Int = if (currentStart) start else end
            val b: Boolean = editsetText[currentIndex] <= ' '
            if (currentStart) {
                if (!b) currentStart = false else start++
            } else {
                if (!b) break else end--
            }
        }
        //手机号验证码
        val verifyCode: String = editsetText.subSequence(start, end + 1).toString()

        // The checks run in order, and the first one that fails shows a toast and stops the submit
        // before any request is built.
        if (sendPhoneNum.isEmpty()){
            Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT).show()
            return
        }
        if (msgCode.isEmpty()){
            Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show()
            return
        }
        if (sendPhoneNum.length != 11){
            Toast.makeText(this, "手机号不满足11位!", Toast.LENGTH_SHORT).show()
            return
        }
        if (sendScoreNum.isEmpty()){
            Toast.makeText(this, "请输入星豆数!", Toast.LENGTH_SHORT).show()
            return
        }
        if (verifyCode.isEmpty()){
            Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show()
            return
        }

        // The amount text must parse as an Int because toInt throws otherwise. With 100 cached and
        // 150 typed, the toast shows "当前可赠送最大星豆为:100" and no request is sent.
        var currentScore : Int = HxCache.availableIntegral
        if (sendScoreNum.toInt() > currentScore ){
            Toast.makeText(this, "当前可赠送最大星豆为:$currentScore", Toast.LENGTH_SHORT).show()
            return
        }


        // The labels of an earlier refusal are hidden before the next request.
        scoreWrong.visibility = View.GONE
        phoneWrong.visibility = View.GONE
        // Packs the amount, the receiver's phone, the stored messageNo and the trimmed code into
        // one transfer request.
        val request = SendIntegralContract.Request()
        request.setIntegral(sendScoreNum.toInt())
        request.setUserPhone(sendPhoneNum)
        request.setMessageNo(messageNo.toIntOrNull() ?: 0)
        request.setVerifyCode(verifyCode)

        Tina.build().startCallBack(object : TinaStartCallBack{
            override fun start() {
                showLoading()
            }
        }).endCallBack(object : TinaEndCallBack{
            override fun end() {
                hideLoading()
            }
        }).call(request).callBack(object : TinaSingleCallBack<GetCarContract.Response> {
            override fun onSuccess(response: GetCarContract.Response?) {
                // The filter hands refusals on as replies; they take the failure path with their message.
                if (response?.resultCode != HxJsonFilter.RESULT_OK) return onFail(TinaException(-1, response?.resultMessage ?: ""))
                // Other screens that listen on EventBus for RefreshScoreEvent are told to reload
                // points before this screen closes.
                Log.e("onSuccess..login..","....onSuccess...logn.....")
                ToastUtils.show("赠送成功!")
                EventBus.getDefault().post(RefreshScoreEvent())
                finish()
            }

            // Maps known server messages to the inline labels; any other message shows as the
            // generic failure.
            override fun onFail(exception: TinaException) {
                // Matching is by substring of the server message, so a reworded message falls
                // through to fail. Both labels were hidden before the request, so only the
                // matching one is visible afterwards.
                var eMsg: String = exception.errorMsg
                if (eMsg.contains("积分不足")){
                    scoreWrong.visibility = View.VISIBLE
                }else if (eMsg.contains("用户不存在")){
                    phoneWrong.visibility = View.VISIBLE
                }else {
                    fail(exception)
                }
                Log.e("fail..login..","....fail...logn.....")
            }
        }).request()
    }


    /**
     * Requests a code for the cached username with send type 1 and the given code type. The
     * countdown and the button state are handled in the start and end callbacks.
     */
    private fun getMsgCode(){
        val request = MsgContract.Request()

        request.setReceiverInfo(HxCache.username)
        request.setSendType(1)
        request.verifyCodeType = "vc_s_5"

        Tina.build().deamon(this).startCallBack(object : TinaStartCallBack{
            override fun start() {
                getCodeView.isEnabled = false
                // The countdown starts when the request starts, before any response, and keeps
                // running even if the request fails; taps do nothing until it ends.
                getCodeView.isClickable = false
                mhandler.postDelayed(runnable, 1000)
                showLoading()
            }
        }).endCallBack(object : TinaEndCallBack{
            override fun end() {
                // Runs after the request finishes, which can be while the countdown is still
                // running and the button not yet clickable.
                getCodeView.isEnabled = true
                hideLoading()
            }
        }).call(request).callBack(object : TinaSingleCallBack<MsgContract.Response> {
            override fun onSuccess(response: MsgContract.Response?) {
                Log.e("onSuccess..login..","....onSuccess...logn.....")
                try{
                    // A null response makes !! throw; the catch only prints it, and messageNo
                    // keeps its previous value.
                    messageNo = response!!.data.messageNo
                }catch (e : Exception){
                    e.printStackTrace()
                }

            }

            override fun onFail(exception: TinaException) {
                Log.e("fail..login..","....fail...logn.....")
                fail(exception)
            }
        }).request()
    }

    /**
     * Drops a pending countdown tick so runnable does not run after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mhandler.removeCallbacks(runnable)
    }
}
