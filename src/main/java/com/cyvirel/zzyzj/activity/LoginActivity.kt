package com.cyvirel.zzyzj.activity

import android.os.Bundle
import android.util.Log
import com.qmuiteam.qmui.widget.QMUITopBar
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity

class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        initView()
    }

    private fun initView() {
        // The title is left empty. The back button only finishes this activity.
        findViewById<QMUITopBar>(R.id.topbar_login).setTitle("")
        findViewById<QMUITopBar>(R.id.topbar_login).addLeftBackImageButton().setOnClickListener {
            Log.e("loginclick", "login...topbar...click....")
            finish()
        }
    }
}
