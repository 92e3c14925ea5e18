/*
 * Lets the user edit their profile (nickname, sex and head image), starting from the values cached
 * in HxCache and sending the changes to the server on submit. Tapping the head image or its edit
 * label opens a single-image selector. Its result comes back through onActivityResult and is
 * posted as a multipart upload. The nickname row toggles an inline editor, and the sex row opens a
 * picker that writes into the sex text view. updateInfo reads the edit box, the sex text and
 * either imgUrl or the cached head image; on success it updates HxCache, posts a LogoutEvent and
 * closes the screen. Both popup builders store their window in the one popupWindow field, so
 * dismiss calls act on whichever popup was shown last.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import com.donkingliang.imageselector.utils.ImageSelector
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.HxCache
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.config.Config
import com.cyvirel.zzyzj.config.ServiceConstants
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.event.LogoutEvent
import com.cyvirel.zzyzj.request.UserInfoContract
import com.cyvirel.zzyzj.request.UserUpdateContract
import com.cyvirel.zzyzj.utils.ImageUtils
import com.cyvirel.zzyzj.utils.PermissionUtils
import com.bratador.datapicker.DataPickerDialog

import java.io.File
import java.util.Arrays

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

class PersonInfoActivity : BaseActivity(){

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; only
     * ALBUM_REQUEST_CODE is handled there.
     */
    private val CAMERA_REQUEST_CODE = 0x01
    private val ALBUM_REQUEST_CODE = 0x02
    private val CROP_REQUEST_CODE = 0x03
    /**
     * Permissions checkPim asks for on Android M and later, under request code 0x03.
     */
    private val permissionArray = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
    /**
     * Set by getPicFromCamera to the file the camera app is told to write into.
     */
    private var tempFile: File? = null
    /**
     * Shared by showPopupWindow and selectSex; each call replaces the previous window reference.
     */
    var popupWindow: PopupWindow? = null



    var backView:ImageView? = null
    var titleView:TextView? = null
    var nickLayout:RelativeLayout? = null
    var sexLayout:RelativeLayout? = null
    /**
     * Edit-row toggle state: 0 means the nickname editor is hidden, 1 means it is shown; only
     * showEditLayout and hideEditLayout change it.
     */
    var nickSign = 0
    var editLayout:ConstraintLayout? = null
    var submitView:TextView? = null
    var nameView:TextView? = null
    var editHeaderView:TextView?= null
    var nameUpdateView:EditText? = null
    var sexViewContent:TextView? = null
    var editSpace:View? = null
    /**
     * Uploaded head image URL; when null or empty, updateInfo falls back to HxCache.headImg.
     */
    var imgUrl:String? = null
    var handler: Handler? = null

    /**
     * Sex chosen in the gender popup: 1 for "男", 2 for "女", and 0 after that popup is closed
     * without confirming.
     */
    var genger = 1


    // Message 1000: stores the uploaded head image URL and notifies listeners
    val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Both conditions must hold, so a message with another what value, or an empty imgUrl,
            // leaves the cache untouched.
            if (msg.what == 1000 && imgUrl!!.isNotEmpty()) {
                HxCache.headImg = imgUrl!!
                EventBus.getDefault().post(LogoutEvent())
                Log.e("mineInfo", "imgUrl4="+imgUrl)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_info)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // initView runs right after setContentView because it looks up views from that layout and
        // fills them from HxCache.
        initView()
        handler = Handler(Looper.getMainLooper())
        checkPim()
    }

    fun checkPim(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On versions below M this step is skipped, since the permissions are not requested at
            // runtime there.
            PermissionUtils.checkPermissionArray(this,permissionArray,0x03)
        }

    }

    fun initView(){
        titleView = findViewById(R.id.header_center_view)
        backView =findViewById(R.id.header_left_img)
        nickLayout = findViewById(R.id.set_person_info)
        sexLayout = findViewById(R.id.set_update_pwd)
        editLayout = findViewById(R.id.person_update_nick_layout)
        editSpace = findViewById(R.id.person_update_nick_apace)
        nameView = findViewById(R.id.persion_info_name_view)
        nameUpdateView = findViewById(R.id.person_name_eidit)
        submitView = findViewById(R.id.person_info_submit_view)
        editHeaderView = findViewById(R.id.person_edit_line)
        sexViewContent  =  findViewById(R.id.set_sex_view)
        // The listeners below are anonymous classes, so each reads the activity fields at click
        // time, not at setup time.
        backView?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        sexLayout?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showSex()
            }
        })

        editHeaderView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The edit label and the head image (below) start the same selector with the same
                // request code, so both results take the same path in onActivityResult.
                ImageSelector.builder()
                    .useCamera(false)
                    .setSingle(true)
                    .canPreview(true)
                    .start(this@PersonInfoActivity, ALBUM_REQUEST_CODE)
            }

        })
        findViewById<QMUIRadiusImageView2>(R.id.persoon_info_headimg).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ImageSelector.builder()
                    .useCamera(false)
                    .setSingle(true)
                    .canPreview(true)
                    .start(this@PersonInfoActivity, ALBUM_REQUEST_CODE)
            }

        })
        titleView?.text = "个人资料编辑"
        // One row toggles the editor: the first tap shows it, the next hides it, driven by
        // nickSign.
        nickLayout?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if(nickSign == 0){
                    showEditLayout()
                }else{
                    hideEditLayout()
                }
            }

        })
        nameView?.text = HxCache.userNickName
        nameUpdateView?.setText(HxCache.userNickName)
        // Any cached value other than "男" maps to 2; for example "女" gives genger 2, and an empty
        // value leaves the default of 1 with the sex text unset.
        if(HxCache.sex.length >0 ){
            genger = if(HxCache.sex == "男"){
                1
            }else{
                2
            }
            sexViewContent?.text = HxCache.sex
        }
        // With no cached URL the layout's own image stays, and the remote image is not loaded.
        if(HxCache.headImg.isNotEmpty()){
            ImageUtils.loadImg(this,HxCache.headImg,R.mipmap.mine_un_df_header,findViewById(R.id.persoon_info_headimg))
        }
        submitView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                updateInfo()
            }
        })
    }

     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, and results with no Intent, fall through with nothing done.
        if(requestCode == ALBUM_REQUEST_CODE && data != null){
            // A pick through getPicFromAlbum carries no selector result and uploads nothing.
            val images = data.getStringArrayListExtra("select_result") ?: return
            for(sd in images){
                Log.e("backimg", "imgs=$sd")
            }
            data.getBooleanExtra("is_camera_image", false)
            // Only the first selected path is uploaded, matching the setSingle(true) selector.
            val path = images!!.get(0)
            uploadImg(path)

        }
    }


    fun showPopupWindow() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_head_image_change, null)
        val cameraItemView = contentView.findViewById<TextView>(R.id.id_camera)
        val albumItemView = contentView.findViewById<TextView>(R.id.id_album)
        val cancelItemView = contentView.findViewById<TextView>(R.id.id_hide)
        // The popup is focusable, so it takes touch and key input until it is dismissed.
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Shown at the bottom of the screen; its three rows start the camera, start the album
        // picker, or close it.
        popupWindow!!.showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
        cameraItemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getPicFromCamera()
            }
        })
        albumItemView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                getPicFromAlbum()
            }
        })
        cancelItemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                popupWindow!!.dismiss()
            }
        })
    }

    private fun getPicFromCamera() {
        val storageDir = Environment.getExternalStorageDirectory()
        // Named by the current time in milliseconds, so each capture writes a new file in the
        // storage root.
        tempFile = File(storageDir.path, System.currentTimeMillis().toString() + ".jpg")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            val pkgName = applicationContext.packageName + ".provider"
            val contentUri = FileProvider.getUriForFile(this, "com.cyvirel.wireless.fileprovider", tempFile!!)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile!!))
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE)
    }

    fun getPicFromAlbum() {
        // An album pick returns through the same request code as the selector, but without its
        // "select_result" extra.
        val intent = Intent(Intent.ACTION_PICK)
        intent.setType("image/*")
        startActivityForResult(intent, ALBUM_REQUEST_CODE)
    }

    private fun showSex(){

        var sexData = Arrays.asList("男","女")

        // The chosen string is written straight into the sex text view; genger is not changed
        // here, and updateInfo reads only that text.
        DataPickerDialog.Builder(this)
                .setUnit("")
                .setData(sexData)
                .setSelection(1)
                .setTitle("")
                .setOnDataSelectedListener(object : DataPickerDialog.OnDataSelectedListener {
                    override fun onDataSelected(str: String) {
                        findViewById<TextView>(R.id.set_sex_view).text = str
                    }
                })
                .create().show()
    }

    /**
     * Builds the full-screen gender popup. Tapping an icon sets genger and swaps both icons, the
     * confirm button copies genger into the sex text, and the close button resets genger to 0 and
     * clears both icons.
     */
    public fun selectSex(){
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_gender, null)
        val genderMaleArea = contentView.findViewById<LinearLayout>(R.id.id_gender_choose_male_area)
        val genderFemaleArea = contentView.findViewById<LinearLayout>(R.id.id_gender_choose_female_area)
        val genderCloseBtn = contentView.findViewById<ImageView>(R.id.id_gender_close_btn)
        val ivMale = contentView.findViewById<ImageView>(R.id.iv_male)
        val ivFemale = contentView.findViewById<ImageView>(R.id.iv_female)

        // With genger 0 and the text "女", the second branch applies and only the female icon is
        // set; with genger 1, the male icon is set whatever the text says.
        if(genger == 1 || sexViewContent?.text == "男"){
            ivMale.setImageResource(R.mipmap.icon_male_selected)
        }else if(genger == 2 || sexViewContent?.text == "女"){
            ivFemale.setImageResource(R.mipmap.icon_female_selected)
        }
        ivMale.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ivMale.setImageResource(R.mipmap.icon_male_selected)
                ivFemale.setImageResource(R.mipmap.icon_female_normal)
                genger = 1
            }

        })
        ivFemale.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ivFemale.setImageResource(R.mipmap.icon_female_selected)
                ivMale.setImageResource(R.mipmap.icon_male_normal)
                genger = 2
            }

        })
        val genderChooseBtn = contentView.findViewById<Button>(R.id.id_gender_choose_btn)
        genderChooseBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(genger == 1){
                    sexViewContent?.text = "男"
                }else if (genger == 2){
                    sexViewContent?.text = "女"
                }
                // popupWindow is the last popup created, which is this one unless another was
                // opened since.
                popupWindow?.dismiss()
            }

        })

        genderCloseBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                genger  = 0
                ivMale.setImageResource(R.mipmap.icon_male_normal)
                ivFemale.setImageResource(R.mipmap.icon_female_normal)
                popupWindow?.dismiss()
            }
        })
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        // With clipping off, the full-screen popup can also cover the system bar areas.
        popupWindow?.isClippingEnabled = false
        popupWindow?.showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
    }

    fun showEditLayout(){
        // Hides the sex row while editing, so the nickname editor, its spacer and the submit
        // button take its place.
        nickSign = 1
        sexLayout?.visibility = View.GONE
        editLayout?.visibility = View.VISIBLE
        editSpace?.visibility = View.VISIBLE
        submitView?.visibility = View.VISIBLE
    }

    /**
     * The submit view is not hidden here, so once the editor has been shown it stays visible.
     */
    fun hideEditLayout(){
        nickSign = 0
        sexLayout?.visibility = View.VISIBLE
        editLayout?.visibility = View.GONE
        editSpace?.visibility = View.GONE
    }

    private fun uploadImg(path:String) {
        try {
            // The form part is named "upload" and given a time-based ".png" file name, whatever
            // format the selected file has.
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("upload", System.currentTimeMillis().toString() + ".png", RequestBody.create("multipart/form-data".toMediaTypeOrNull(), File(path)))
                .build()

            val request = Request.Builder()
                .url(Config.API_HOST + ServiceConstants.UPLOAD_IMG)
                .header("access_token", HxCache.token)
                .post(requestBody)
                .build()

            // The call runs asynchronously on the Tina client, and its response goes to
            // UploadImgCallback, which is given this activity. Only exceptions raised while
            // building or enqueuing are caught and logged below.
            Tina.build().client.newCall(request).enqueue(UploadImgCallback(this))

        } catch (e: Exception) {
            Log.e("mineInfo", "error=" + e.toString())
        }

    }

    private fun updateInfo(){
        // Whitespace is trimmed first, so a nickname of only spaces counts as empty.
        var editName = nameUpdateView?.text.toString().trim()
        var request = UserUpdateContract.Request()
        if(editName.isEmpty()){
            Toast.makeText(this, "请输入昵称!", Toast.LENGTH_SHORT).show()
            return
        }else{
            request.nickname = editName
        }
        if (imgUrl.isNullOrEmpty() ) {
            request.headImg = HxCache.headImg
        }else{
            request.headImg = imgUrl!!
        }
        // Any text other than "男" sends sex 2, including an unset view; for example, text "女"
        // gives 2, and text "男" gives 1.
        if(sexViewContent?.text.toString() == "男"){
            request.sex = 1

        }else{
            request.sex = 2
        }
        Tina.build().call(request)
            .callBack(object : TinaSingleCallBack<UserInfoContract.Response> {
                override fun onSuccess(response: UserInfoContract.Response) {
                    // The cached nickname and sex change only after the server accepts the update.
                    // On failure the error shows, the screen stays open and the cache is untouched.
                    HxCache.userNickName = editName
                    // Posted on the default EventBus so that subscribers can react to the new
                    // profile data.
                    EventBus.getDefault().post(LogoutEvent())
                    HxCache.sex = sexViewContent?.text.toString()
                    finish()
                }

                override fun onFail(exception: TinaException) {
                    // Failure handling goes to the BaseActivity fail method.
                    fail(exception)
                }
            })
            .request()


    }
}
