/*
 * Collects user feedback. initView sets the header title and wires the back and save controls.
 * submitContent reads the message and the contact phone, then sends them as an AddAdviseContract
 * request through Tina. The message is required and the phone is optional. A successful call shows
 * a confirmation toast and closes the screen.
 */
package com.cyvirel.zzyzj.activity

import android.os.Bundle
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
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.request.AddAdviseContract

class QuestionActivity : BaseActivity() {

    var backImg: ImageView? = null
    var titleView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_question)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
    }


    private fun initView() {
        titleView = findViewById(R.id.header_center_view)
        backImg = findViewById(R.id.header_left_img)

        if (titleView != null) {
            titleView!!.setText("问题反馈")
        }

        if (backImg != null) {
            backImg!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }

        // The save button is not kept in a field, so submitContent's callbacks look it up again by
        // the same id.
        var saveView = findViewById<TextView>(R.id.add_save_path)
        saveView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submitContent()
            }
        })
    }

    fun submitContent() {
        var messageView = findViewById<EditText>(R.id.advise_content_view)
        // Only the message is checked; a blank phone is still sent as an empty contact string.
        var message = messageView.text.toString().trim()

        var phoneView = findViewById<EditText>(R.id.advise_phone_view)
        var phone = phoneView.text.toString().trim()
        if (message.length == 0) {
            Toast.makeText(this@QuestionActivity, "请输入反馈内容!", Toast.LENGTH_SHORT).show()
            return
        }

        var request = AddAdviseContract.Request()
        request.contact = phone
        request.content = message

        // The button is disabled and a loading indicator shown while the request runs, blocking
        // duplicate submissions until the end callback turns the button back on.
        Tina.build()
                .deamon(this)
                .startCallBack {
                    var view = findViewById<TextView>(R.id.add_save_path)
                    view.isEnabled = false
                    showLoading()
                }
                .endCallBack {
                    var view = findViewById<TextView>(R.id.add_save_path)
                    view.isEnabled = true
                    hideLoading()
                }
                .call(request)
                .callBack(object : TinaSingleCallBack<AddAdviseContract.Response> {
                    // The response body is not examined: any call that reaches onSuccess counts as
                    // accepted, so the screen closes and the typed text is discarded.
                    override fun onSuccess(t: AddAdviseContract.Response?) {
                        ToastUtils.show("提交成功")
                        finish()
                    }

                    // Errors go to BaseActivity's fail method, and the screen stays open with the
                    // user's input in place.
                    override fun onFail(exception: TinaException) {
                        fail(exception)
                    }
                })
                .request()
    }
}
