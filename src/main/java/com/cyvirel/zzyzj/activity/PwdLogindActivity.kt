/*
 * Drives the password login screen. initView wires the back, terms, privacy, forgot-password,
 * register and submit controls. subMit validates the phone and password, then sends a
 * LoginPwdContract request through Tina. When the response carries data, the phone and token go
 * into HxCache, then either a quiz web page (fromType 1) or MainActivity opens and this screen
 * closes. privaceSelect is shared state: the icon click toggles it, and subMit refuses to send
 * while it is 0. initUser copies profile fields from a UserInfoContract response into HxCache.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent
import android.os.Bundle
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
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.HxCache
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.config.Config
import com.cyvirel.zzyzj.config.ServiceConstants
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.request.LoginPwdContract
import com.cyvirel.zzyzj.request.UserInfoContract

class PwdLogindActivity : BaseActivity() {

    var backImg: ImageView? = null
    /**
     * Chooses where to go after login. The initializer of 1 is replaced in onCreate, which reads
     * the "fromType" extra with a default of 0, so a launch without that extra leads to
     * MainActivity.
     */
    var fromType = 1
    var forgetView: TextView? = null
    var registerView: TextView? = null
    var phoneNumView: EditText? = null
    var pwdNumView: EditText? = null
    var submitView: TextView? = null
    lateinit var privaceImg: ImageView
    lateinit var privaceContent: TextView
    /**
     * Consent flag: 0 means not agreed and blocks subMit, 1 means agreed. It starts at 0, so the
     * user must tap the icon once before logging in.
     */
    var privaceSelect = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pwd_login)
        fromType = intent.getIntExtra("fromType", 0)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // initView must run after setContentView, because findViewById only finds views once the
        // layout is inflated.
        initView()
    }

    fun initView() {
        forgetView = findViewById(R.id.login_forget_pwd)
        registerView = findViewById(R.id.login_phone_regist)
        phoneNumView = findViewById(R.id.login_phone_num_view)
        pwdNumView = findViewById(R.id.login_pws_num_view)
        submitView = findViewById(R.id.submit_login_layout)
        privaceImg = findViewById(R.id.login_privace_select_img)
        privaceContent = findViewById(R.id.login_privace_content_view)
        backImg = findViewById(R.id.header_left_img)

        // Null-checked because findViewById returns null when the id is not in this layout.
        if (backImg != null) {
            backImg!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }

        privaceImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                // Each tap flips the flag and swaps the icon: 0 becomes 1, and 1 returns to 0.
                if (privaceSelect == 0) {
                    privaceImg.setImageResource(R.mipmap.car_un_select_img)
                    privaceSelect = 1
                } else {
                    privaceImg.setImageResource(R.mipmap.car_select_img)
                    privaceSelect = 0
                }
            }
        })

        // The terms and privacy links open the same PrivaceActivity and differ only in the "url"
        // extra, built from Config.H5_HOST plus a path constant.
        var userText = findViewById<TextView>(R.id.login_pwd_user_content_view)

        userText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                var intent = Intent(this@PwdLogindActivity, PrivaceActivity::class.java)
                intent.putExtra("url", Config.H5_HOST + ServiceConstants.H5_USER_REGISTER_URL)
                startActivity(intent)
            }
        })

        privaceContent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                var intent = Intent(this@PwdLogindActivity, PrivaceActivity::class.java)
                intent.putExtra("url", Config.H5_HOST + ServiceConstants.H5_PRIVACE_URL)
                startActivity(intent)
            }
        })


        if (forgetView != null) {
            forgetView!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(this@PwdLogindActivity, ForgetPwdActivity::class.java)
                    startActivity(intent)
                }
            })
        }


        if (registerView != null) {
            registerView!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(this@PwdLogindActivity, RegisterActivity::class.java)
                    startActivity(intent)
                }
            })
        }

        if (submitView != null) {
            submitView!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    subMit()
                }
            })
        }
    }

    //提交
    fun subMit() {
        // Only leading and trailing whitespace is trimmed, so an inner space still counts toward
        // the 11-character check.
        var phone = phoneNumView?.text.toString().trim()
        var pwd = pwdNumView?.text.toString().trim()
        // Checks run in a fixed order and stop at the first failure: consent, empty phone, phone
        // length, empty password. For example, with consent given, "1380013800" (10 characters)
        // stops at the length check and the password is never looked at.
        if (privaceSelect == 0) {
            Toast.makeText(this@PwdLogindActivity, "请先同意隐私协议", Toast.LENGTH_SHORT).show()
            return
        }
        if (phone.length == 0) {
            Toast.makeText(this@PwdLogindActivity, "请输入手机号!", Toast.LENGTH_SHORT).show()
            return
        }
        if (phone.length != 11) {
            Toast.makeText(this@PwdLogindActivity, "手机号不满足11位", Toast.LENGTH_SHORT).show()
            return
        }
        if (pwd.length == 0) {
            Toast.makeText(this@PwdLogindActivity, "请输入密码!", Toast.LENGTH_SHORT).show()
            return
        }
        var request = LoginPwdContract.Request()
        request.account = phone
        request.password = pwd
        // The start and end callbacks disable the submit button and show a loading indicator
        // around the request, so repeated taps cannot send a second login while one is pending.
        Tina.build()
                .deamon(this)
                .startCallBack {
                    submitView!!.isEnabled = false
                    showLoading()
                }
                .endCallBack {
                    submitView!!.isEnabled = true
                    hideLoading()
                }
                .call(request)
                .callBack(object : TinaSingleCallBack<LoginPwdContract.Response> {
                    override fun onSuccess(t: LoginPwdContract.Response?) {
                        // A response without data is treated as a rejected login: the server's
                        // resultMessage is shown and the screen stays open for another try.
                        if (t!!.data != null) {
                            HxCache.username = phone
                            HxCache.username = phone
                            // The token is stored before the branch below, which reads it back
                            // from HxCache to build the quiz URL.
                            HxCache.token = t.data!!.token
                            if (fromType == 1) {
                                //跳转到活动界面
                                var intent = Intent(this@PwdLogindActivity, CommonWebActivity::class.java)
                                // With a null or empty token the quiz URL carries match_token=no;
                                // otherwise the token value itself is put in the query string.
                                if (HxCache.token.isNullOrEmpty()) {
                                    intent.putExtra("urlVal", Config.H5_ACTIVE_HOST + "/quiz/index?match_token=no&from=app")
                                    Log.e("urlval", "pwdLogin=" + Config.H5_ACTIVE_HOST + "/quiz/index?match_token=no&from=app")
                                    startActivity(intent)
                                } else {
                                    intent.putExtra("urlVal", Config.H5_ACTIVE_HOST + "/quiz/index?match_token=" + HxCache.token + "&from=app")
                                    // the token is masked so it does not end up in the log
                                    Log.e("urlval", "pwdLogin=" + Config.H5_ACTIVE_HOST + "/quiz/index?match_token=***&from=app")

                                    startActivity(intent)
                                }

                            } else {
                                var intent = Intent(this@PwdLogindActivity, MainActivity::class.java)
                                startActivity(intent)
                            }
                            // Every login that returns data closes this screen, whichever screen
                            // was opened.
                            finish()
                        } else {
                            ToastUtils.show(t.resultMessage)
                        }
                    }

                    override fun onFail(exception: TinaException) {
                        // Network or server failures are passed to BaseActivity's fail method.
                        fail(exception)
                    }
                })
                .request()
    }

    /**
     * Each nullable profile string falls back to an empty string, so HxCache never receives null
     * for those fields; availableIntegral is copied as is. A null response, null data or a failure
     * (onFail is empty) leaves HxCache unchanged.
     */
    private fun initUser() {
        var request = UserInfoContract.Request()
        Tina.build()
                .call(request)
                .callBack(object : TinaSingleCallBack<UserInfoContract.Response> {
                    override fun onSuccess(t: UserInfoContract.Response?) {
                        t?.data?.let {
                            HxCache.userNickName = it.userNickName ?: ""
                            HxCache.phone = it.phone ?: ""
                            HxCache.headImg = it.headImg ?: ""
                            HxCache.sex = it.sex ?: ""
                            HxCache.availableIntegral = it.availableIntegral
                            HxCache.belongToInvitationCode = it.belongToInvitationCode ?: ""
                        }
                    }

                    override fun onFail(exception: TinaException) {
                    }
                })
                .request()
    }
}
