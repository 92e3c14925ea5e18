/*
 * Settings screen that links to the profile and password screens and handles logout. onCreate
 * inflates the layout and calls initView, which finds the views and attaches click listeners.
 * Logout clears HxCache, posts a LogoutEvent on the default EventBus and then closes this screen.
 * The back image also just closes the screen.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.cyvirel.zzyzj.HxCache
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.event.LogoutEvent

import org.greenrobot.eventbus.EventBus

class MineSetActivity : BaseActivity() {
    var titleView: TextView? = null
    var personInfoView: RelativeLayout? = null
    var updatePwdView: RelativeLayout? = null
    var addressView: RelativeLayout? = null
    var backImg: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. If a view
     * is missing, its field stays null and the safe calls below skip wiring it.
     */
    fun initView() {
        titleView = findViewById(R.id.header_center_view)
        personInfoView = findViewById(R.id.set_person_info)
        updatePwdView = findViewById(R.id.set_update_pwd)
        backImg = findViewById(R.id.header_left_img)
        addressView = findViewById(R.id.set_update_address)

        titleView?.text = "设置"

        // Clears the cache before posting the event, so other screens subscribed to LogoutEvent
        // react after the local data is already gone.
        findViewById<TextView>(R.id.logout_submit_view).setOnClickListener {
            ToastUtils.show("退出成功")
            HxCache.clear()
            EventBus.getDefault().post(LogoutEvent())
            finish()
        }
        backImg?.setOnClickListener {
            finish()
        }
        personInfoView?.setOnClickListener {
            val intent = Intent(this, PersonInfoActivity::class.java)
            startActivity(intent)
        }
        updatePwdView?.setOnClickListener {
            val intent = Intent(this, UpdatePwdActivity::class.java)
            startActivity(intent)
        }
        addressView?.setOnClickListener {
        }
    }
}
