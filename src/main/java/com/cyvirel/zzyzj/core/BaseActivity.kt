/*
 * Provides a base QMUI activity for shared screen behaviour. A single tipDialog field is shared by
 * showLoading, showTip and hideLoading, so each call replaces or clears whatever dialog the others
 * left. Touch dispatch hides the soft keyboard when a press lands outside the focused EditText.
 * showAblum asks for camera and storage permissions and then opens a one-image Matisse picker
 * whose result returns under REQUEST_CODE_CHOOSE, and fail turns request errors into toasts.
 */
package com.cyvirel.zzyzj.core

import android.Manifest
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.arch.QMUIActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.tpa.client.tina.TinaException
import com.cyvirel.zzyzj.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import me.weyye.hipermission.HiPermission
import me.weyye.hipermission.PermissionCallback
import me.weyye.hipermission.PermissionItem

open class BaseActivity : QMUIActivity() {
    /**
     * The one dialog shared by every loading and tip call, and null after hideLoading.
     */
    var tipDialog: QMUITipDialog? = null
    companion object {
        /**
         * Matisse returns the chosen image to onActivityResult under this request code.
         */
        val REQUEST_CODE_CHOOSE = 0x1111
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        window.setBackgroundDrawableResource(android.R.color.transparent)
        super.onCreate(savedInstanceState)
    }

    override fun backViewInitOffset(): Int {
        // Returns 100 dp in pixels, for example 300 px at density 3.
        return QMUIDisplayHelper.dp2px(this, 100)
    }

    @Synchronized
    fun showLoading() {
        // A dialog shown on a finishing or destroyed window can throw, so nothing is shown then.
        if (isFinishing || isDestroyed) {
            return
        }
        // The old dialog is dismissed before the reference is replaced, so it is not left on
        // screen with no way to close it.
        if (tipDialog != null && tipDialog!!.isShowing) {
            tipDialog!!.dismiss()
        }
        tipDialog = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("正在加载")
            .create()
        tipDialog!!.show()
    }

    /**
     * 加载框，参数是提示文字
     */
    @Synchronized
    fun showLoading(msg: String?) {
        if (isFinishing || isDestroyed) {
            return
        }
        if (tipDialog != null && tipDialog!!.isShowing) {
            tipDialog!!.dismiss()
        }
        tipDialog = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg)
            .create()
        tipDialog!!.show()
    }

    fun showTip(type: Int, msg: String?) {
        // A dialog that is already showing is reused. If a loading dialog is visible, no tip is
        // built and the check below skips show, so type and msg are ignored.
        if (tipDialog == null || !tipDialog!!.isShowing) {
            tipDialog = QMUITipDialog.Builder(this)
                .setIconType(type)
                .setTipWord(msg)
                .create()
        }
        if (!(tipDialog!!.isShowing || isFinishing || isDestroyed)) {
            tipDialog!!.show()
            // Handler() binds to the calling thread's looper, so call this on the main thread. The
            // tip is closed after 1500 ms.
            Handler().postDelayed({
                if (tipDialog!!.isShowing && !isFinishing && !isDestroyed) {
                    tipDialog!!.dismiss()
                }
            }, 1500)
        }
    }

    /**
     * 隐藏加载框
     */
    @Synchronized
    fun hideLoading() {
        if (tipDialog == null) {
            return
        }
        // When the activity is finishing, this returns without clearing the field, and onDestroy
        // dismisses the dialog instead.
        if (isFinishing || isDestroyed) {
            return
        }
        try {
            if (tipDialog!!.isShowing) {
                tipDialog!!.dismiss()
            }
        } catch (e:Exception){

        }finally {
            // The field is cleared even if dismiss throws, so the next call builds a fresh dialog.
            tipDialog = null
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if (tipDialog != null) {
            if (tipDialog!!.isShowing) {
                tipDialog!!.dismiss()
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //获取事件
        if (ev.action == MotionEvent.ACTION_DOWN) { //获取点击 事件焦点
            // currentFocus may be null, but isShouldHideInput returns false for null, so the !!
            // below is reached only with a view.
            val v = currentFocus
            //判定点击区域是否为输入框或者为输入框的子元素
            if (isShouldHideInput(v, ev)) {
                //如果不是 则需要隐藏输入法键盘
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v!!.windowToken, 0)
            }
            //执行onTouchEvent() 如果为滑动或者其他事件执行其他方法
            return super.dispatchTouchEvent(ev)
        } else {
            // Non-down events follow the same path as Activity's default: the window first, then
            // onTouchEvent if nothing consumes the event.
            return if (window.superDispatchTouchEvent(ev)) {
                true
            } else {
                //或者就直接返回 onTouchEvent(ev)
                onTouchEvent(ev)
            }
        }
    }

    //是否触摸到输入框内
    fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            // The EditText's position is in window coordinates, which match the event's x and y at
            // activity level.
            val location = intArrayOf(0, 0)
            //获取 输入框 位置
            v.getLocationInWindow(location) //相对于当前窗体的位置
            val left = location[0] //输入框 相对于窗体的左边真实位置
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            //判定点击的位置是否在 输入框 内
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        // Null or non-EditText focus leaves the keyboard alone.
        return false
    }

    fun showAblum(){
        val list = ArrayList<PermissionItem>()
        list.add(PermissionItem(Manifest.permission.CAMERA,"相机", R.drawable.permission_ic_camera))
        list.add(PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,"存储", R.drawable.permission_ic_storage))
        HiPermission.create(this)
            .permissions(list)
            .title("使用相册功能需要开启相机和存储权限")
            .checkMutiPermission(object : PermissionCallback {
                override fun onClose() {
                }
                override fun onFinish() {
                    // The picker opens only after the permission flow finishes. Closing or denying
                    // does nothing, because the other callbacks are empty.
                    Matisse.from(this@BaseActivity)
                        .choose(MimeType.ofImage())
                        .theme(R.style.Matisse_Dracula) //黑暗模式
                        .countable(true)
                        .capture(true) //启动拍照
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .captureStrategy(CaptureStrategy(true,"com.cyvirel.wireless.fileprovider","sort"))
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE)
                }

                override fun onDeny(permission: String, position: Int) {
                }

                override fun onGuarantee(permission: String, position: Int) {
                }

            })
    }

    /**
     * Subclasses can override this. A null or empty errorMsg shows no toast.
     */
    open fun fail(exception: TinaException) {
        if (!TextUtils.isEmpty(exception.errorMsg)) {
            ToastUtils.show(exception.errorMsg)
        }
    }

}
