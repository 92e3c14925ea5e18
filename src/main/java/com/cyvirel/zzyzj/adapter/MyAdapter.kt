/*
 * Displays pictures in a RecyclerView, each row a MyViewHolder with a title and an image that
 * Glide loads from the picture's url. Tapping a row opens a full-screen preview, and tapping the
 * download icon saves the image. Both actions proceed only when the two storage permissions in
 * permissionArray are granted. Otherwise check() reads a stored permissionRw flag to choose
 * between asking for permission, doing nothing, or telling the user to enable it in system
 * settings. checkPermission() stores the flag as 1 once the request call reports the permissions
 * granted.
 */
package com.cyvirel.zzyzj.adapter

import android.Manifest
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import com.bumptech.glide.Glide
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.request.PictureListContract
import com.cyvirel.zzyzj.utils.DonwloadSaveImg
import com.cyvirel.zzyzj.utils.PermissionUtils
import com.cyvirel.zzyzj.utils.UserSPHelper
import com.cyvirel.zzyzj.widget.PowerClickEvent
import com.cyvirel.zzyzj.widget.PowerDialog

class MyAdapter(private val list: List<PictureListContract.PictureInfo>, var contextV: Context) : RecyclerView.Adapter<MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_guangchang, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val picInfo = list[position]
        Glide.with(contextV).load(picInfo.url).into(holder.imgView)
        holder.itemView.setOnClickListener {
            // On API levels below 23 this tap does nothing, and the same holds for the download
            // tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.checkPermissionArrayTwo(contextV, permissionArray)) {
                    val intent = BGAPhotoPreviewActivity.IntentBuilder(contextV)
                            .saveImgDir(null)
                    intent.previewPhoto(picInfo.url)
                    contextV.startActivity(intent.build())
                } else {
                    check()
                }
            }
        }
        holder.titleView.text = picInfo.title
        holder.downView.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.checkPermissionArrayTwo(contextV, permissionArray)) {
                    DonwloadSaveImg.donwloadImg(contextV, picInfo.url)
                } else {
                    check()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

 /**
  * Read and write storage must both be granted before a preview or download proceeds.
  */
 private   val permissionArray = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)

    private fun check(){
        // Defaults to 0 when nothing is stored: 0 shows the asking dialog, 1 does nothing, and 2
        // shows the dialog pointing to system settings.
        var permissionRw = UserSPHelper.get(contextV, "permissionRw", "0") as String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !PermissionUtils.checkPermissionArrayTwo(contextV, permissionArray)) {
            when {
                "0".equals(permissionRw) -> {
                    // Confirming this dialog starts the permission request in checkPermission().
                    PowerDialog.MessageDialogBuilder(contextV , "需要获取您的“存储权限”，是否开启？" , 0 ,   object : PowerClickEvent{
                        override fun sure() {
                            checkPermission()
                        }
                        override fun cancel() {
                        }
                    })
                }
                "1".equals(permissionRw) -> {
                }
                "2".equals(permissionRw) -> {
                    PowerDialog.MessageDialogBuilder(contextV , "需要获取您的“存储权限”用来存储文件，请前往手机系统设置开启应用权限。" , 1 ,   object :PowerClickEvent{
                        override fun sure() {
                        }
                        override fun cancel() {
                        }
                    })
                }
            }
        }
    }

    /**
     * The request is made with code 3, and the flag becomes 1 only when this call itself returns
     * true.
     */
    private fun checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val agree = PermissionUtils.checkPermissionArray(contextV, permissionArray, 3)
            if (agree){
                UserSPHelper.setParam(contextV , "permissionRw" , "1")
            }
        }

    }

}
