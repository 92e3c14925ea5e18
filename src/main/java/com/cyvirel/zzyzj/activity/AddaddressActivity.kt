/*
 * Collects a new recipient's name, phone, address and optional tag from a form, checks them and
 * submits them as an address-add request. onCreate sets the layout and calls initView, which binds
 * the views and wires the back, save and default-toggle clicks. The save click runs submitContent.
 * The default toggle keeps its state in selectSign, which submitContent copies into the request.
 * On success the screen posts an AddAddressEvent on the default EventBus and closes itself; on
 * failure it passes the exception to fail.
 */
package com.cyvirel.zzyzj.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaEndCallBack
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.tpa.client.tina.callback.TinaStartCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.event.AddAddressEvent
import com.cyvirel.zzyzj.request.AddressAddContract
import org.greenrobot.eventbus.EventBus

class AddaddressActivity : BaseActivity() {

    var titleView: TextView? = null
    var backImg: ImageView? = null

    lateinit var nameView: EditText
    lateinit var phoneView: EditText
    lateinit var detailView: EditText
    lateinit var saveView: TextView
    lateinit var defaultImg: ImageView

    /**
     * 0 means not the default address and 1 means default; the default-image click flips it and
     * submitContent sends it as defaultAdd.
     */
    var selectSign: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before initView, since the findViewById calls there look up views
        // in this layout.
        setContentView(R.layout.activity_add_address)

        QMUIStatusBarHelper.setStatusBarLightMode(this)

        initView()
    }

    private fun initView() {

        titleView = this.findViewById(R.id.header_center_view)
        backImg = this.findViewById(R.id.header_left_img)
        nameView = this.findViewById(R.id.add_name_content_view)
        phoneView = this.findViewById(R.id.add_phone_content_view)
        detailView = this.findViewById(R.id.add_detail_content_view)
        saveView = this.findViewById(R.id.add_save_path)
        defaultImg = this.findViewById(R.id.add_address_default_img)

        titleView?.text = "新建收货人"
        backImg?.setOnClickListener {
            this.finish()
        }
        saveView.setOnClickListener {
            submitContent()
        }
        defaultImg.setOnClickListener {
            // The icon swap keeps the image in step with selectSign: the first tap sets 1 and
            // shows the selected icon, and a second tap goes back to 0.
            if (selectSign == 0) {
                defaultImg.setImageResource(R.mipmap.address_select_img)
                selectSign = 1 //选中默认地址
            } else {
                selectSign = 0
                defaultImg.setImageResource(R.mipmap.address_unselect_img)
            }
        }
    }

    /**
     * Checks name, phone, phone length and address in that order and stops at the first failure
     * with a short toast, so no request is built unless all four checks pass.
     */
    fun submitContent() {
        val nameContent: String = nameView.text.toString().trim()
        val phoneContent: String = phoneView.text.toString().trim()
        val detailContent: String = detailView.text.toString().trim()
        val signContent: String = findViewById<EditText>(R.id.add_address_sign_img).text.toString().trim()

        if (nameContent.isEmpty()) {
            Toast.makeText(this, "请输入收货人姓名!", Toast.LENGTH_SHORT).show()
            return
        }

        if (phoneContent.isEmpty()) {
            Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT).show()
            return
        }

        // Only the length is checked after trimming the ends: 13800138000 passes, while 138 0013
        // 8000 has 13 characters and is rejected.
        if (phoneContent.length != 11) {
            Toast.makeText(this, "手机号不满足11位", Toast.LENGTH_SHORT).show()
            return
        }

        if (detailContent.isEmpty()) {
            Toast.makeText(this, "收货地址不能为空", Toast.LENGTH_SHORT).show()
            return
        }

        val request: AddressAddContract.Request = AddressAddContract.Request()
        request.defaultAdd = selectSign
        request.receivingAddress = detailContent
        request.receivingName = nameContent
        request.receivingPhone = phoneContent
        // The tag is optional; an empty field is sent as an empty string.
        if (signContent.isNotEmpty()) {
            request.tag = signContent
        } else {
            request.tag = ""
        }

        // The start callback disables the save button and shows loading, so taps meanwhile don't
        // start another submission; the end callback turns the button back on and hides the
        // loading view.
        Tina.build()
                .deamon(this)
                .startCallBack(object : TinaStartCallBack {
                    override fun start() {
                        saveView.isEnabled = false
                        showLoading()
                    }
                })
                .endCallBack(object: TinaEndCallBack {
                    override fun end() {
                        saveView.isEnabled = true
                        hideLoading()
                    }
                })
                .call(request)
                .callBack(object: TinaSingleCallBack<AddressAddContract.Response> {
                    // The response body is not read; the event is posted before finish so
                    // listeners learn a new address was added.
                    override fun onSuccess(response: AddressAddContract.Response?) {
                        EventBus.getDefault().post(AddAddressEvent())
                        finish()
                    }
                    override fun onFail(exception: TinaException) {
                        fail(exception)
                    }
                })
                .request()
    }
}
