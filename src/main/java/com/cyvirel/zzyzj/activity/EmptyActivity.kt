/*
 * Shows a placeholder screen whose top bar has a fixed title and a back button that closes the
 * activity.
 */
package com.cyvirel.zzyzj.activity

import android.os.Bundle

import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity

class EmptyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)

        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
    }

    /**
     * Both lines look up the same topbar id, so activity_empty must contain that bar or the calls
     * fail.
     */
    fun initView() {
        findViewById<QMUITopBar>(R.id.topbar).setTitle("单机游戏")
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener { finish() }

    }
}
