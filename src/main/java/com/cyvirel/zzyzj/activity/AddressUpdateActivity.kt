/*
 * Edits one saved delivery address: the screen loads it by the id passed in the launching intent,
 * fills the form, and sends the edited values back as an update. onCreate binds the views before
 * getData runs, because setVal writes into lateinit fields that initView assigns. selectSign is
 * the state shared by the tap toggle, setVal and submitContent; it always holds 1 or 0. A
 * successful save posts AddAddressEvent on the default EventBus and closes the screen.
 */
package com.cyvirel.zzyzj.activity

import android.os.Bundle
import android.view.View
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
import com.cyvirel.zzyzj.request.AddressDetailContract
import com.cyvirel.zzyzj.request.AddressUpdateContract
import org.greenrobot.eventbus.EventBus

class AddressUpdateActivity : BaseActivity() {

    //顶部
    var titleView: TextView? = null
    var backImg: ImageView? = null

    lateinit var nameView: EditText//姓名
    lateinit var phoneView: EditText//电话号码
    lateinit var detailView: EditText//地址
    lateinit var saveView: TextView//保存地址
    lateinit var defaultImg: ImageView//是否默认地址
    /**
     * 1 means the address is marked as default and 0 means it is not; this value is sent as
     * defaultAdd.
     */
    var selectSign = 0//是否设置默认地址

    var addId: Int? = null //地址id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_update)

        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // A missing "id" extra gives 0, so addId is never null once onCreate has run; the non-null
        // assertion in submitContent relies on this.
        addId = intent.getIntExtra("id", 0)

        initView()
        // getData must come after initView, or setVal would hit views that are not yet assigned
        // and throw UninitializedPropertyAccessException.
        getData()
    }

    private fun initView() {
        titleView = findViewById(R.id.header_center_view)
        backImg = findViewById(R.id.header_left_img)
        nameView = findViewById(R.id.add_name_content_view)
        phoneView = findViewById(R.id.add_phone_content_view)
        detailView = findViewById(R.id.add_detail_content_view)
        saveView = findViewById(R.id.add_save_path)
        defaultImg = findViewById(R.id.add_address_default_img)
        titleView?.text = "修改收货人信息"
        backImg?.setOnClickListener { finish() }
        saveView.setOnClickListener { submitContent() }
        // Each tap flips selectSign between 0 and 1 and swaps the icon to match.
        defaultImg.setOnClickListener {
            if (selectSign == 0) {
                defaultImg.setImageResource(R.mipmap.address_select_img)
                selectSign = 1
            } else {
                selectSign = 0
                defaultImg.setImageResource(R.mipmap.address_unselect_img)
            }
        }
    }

    /**
     * Loads the stored address; the loading indicator shows on start and hides on end, and
     * failures are passed to fail from BaseActivity.
     */
    fun getData() {
        val request = AddressDetailContract.Request()
        request.receivingId = addId
        Tina.build().deamon(this)
                .startCallBack(object : TinaStartCallBack{
                    override fun start() {
                        showLoading()
                    }

                })
                .endCallBack(object : TinaEndCallBack{
                    override fun end() {
                        hideLoading()
                    }
                })
                .call(request)
                .callBack(object : TinaSingleCallBack<AddressDetailContract.Response>{
                    override fun onSuccess(response: AddressDetailContract.Response?) {
                        // A null response or null data throws NullPointerException here instead of
                        // leaving the form empty.
                        setVal(response?.data!!)
                    }

                    override fun onFail(exception: TinaException) {
                        fail(exception)
                    }

                })
                .request()
    }


    fun setVal(model: AddressDetailContract.AddressModel){
        // The server marks a non-default address with 2; the switch knows only 1 and 0.
        selectSign = if (model.addDefault == 1) 1 else 0
        if(selectSign == 1){
            defaultImg.setImageResource(R.mipmap.address_select_img)
        }else{
            defaultImg.setImageResource(R.mipmap.address_unselect_img)
        }

        nameView.setText(model.receiveName)
        phoneView.setText(model.receiveTelephone)
        detailView.setText(model.receiveAddress)
        // A null addTag clears the tag field rather than leaving old text in it; the field is
        // looked up by id on each call, not kept in a property.
        model.addTag?.run {
            findViewById<EditText>(R.id.add_address_sign_img).setText(model.addTag)
        }?:run{
            findViewById<EditText>(R.id.add_address_sign_img).setText("")
        }
    }

    /**
     * Checks run in order (name, phone present, phone length, address), and the first failure
     * shows a toast and returns without sending anything. Phone values are trimmed first, so "
     * 13800138000 " passes, but a 10-character value such as "1380013800" is rejected.
     */
    fun submitContent(){
        val name = nameView.text.toString().trim()//姓名
        val phone = phoneView.text.toString().trim()//电话
        val detail = detailView.text.toString().trim()//详细
        val sign = findViewById<EditText>(R.id.add_address_sign_img)
        val tag = sign.text.toString().trim()//收货标识
        if(name.isEmpty()){
            Toast.makeText(this, "请输入收货人姓名!", Toast.LENGTH_SHORT).show()
            return
        }
        if(phone.isEmpty()){
            Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT).show()
            return
        }
        // Only the character count is checked here, so any 11-character string passes.
        if(phone.length != 11){
            Toast.makeText(this, "手机号不满足11位", Toast.LENGTH_SHORT).show()
            return
        }
        if(detail.isEmpty()){
            Toast.makeText(this, "收货地址不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        val request = AddressUpdateContract.Request()
        // The request carries the switch value, 1 or 0, taken from the icon state the user sees.
        request.defaultAdd = selectSign
        request.receivingAddress = detail
        request.receivingName = name
        request.receivingPhone = phone
        request.receivingId = addId!!
        // An empty tag is sent as an empty string, never null.
        if(tag.isNotEmpty() && tag.length > 0){
            request.tag = tag
        }else{
            request.tag = ""
        }
        Tina.build().deamon(this)
                .startCallBack(object : TinaStartCallBack{
                    override fun start() {
                        // The save button stays disabled until the request ends, so repeated taps
                        // cannot send duplicate updates; end turns it back on for both success and
                        // failure.
                        saveView.isEnabled = false
                        showLoading()
                    }

                })
                .endCallBack(object : TinaEndCallBack{
                    override fun end() {
                        saveView.isEnabled = true
                        hideLoading()
                    }
                })
                .call(request)
                .callBack(object : TinaSingleCallBack<AddressUpdateContract.Response>{
                    override fun onSuccess(response: AddressUpdateContract.Response?) {
                        // Subscribers to AddAddressEvent are notified before the screen closes.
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
