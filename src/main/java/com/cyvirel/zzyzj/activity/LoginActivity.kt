/*
 * Acts as a pass-through: onCreate sets up the top bar, forwards the caller's extras to
 * PwdLogindActivity and finishes, so this screen is not kept on the back stack.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent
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
        // The password form is where the user logs in; it gets the caller's extras (fromType).
        startActivity(Intent(this, PwdLogindActivity::class.java).putExtras(intent))
        finish()
    }

    private fun initView() {
        // The title is blanked, and the back arrow only closes this screen.
        findViewById<QMUITopBar>(R.id.topbar_login).setTitle("")
        findViewById<QMUITopBar>(R.id.topbar_login).addLeftBackImageButton().setOnClickListener {
            Log.e("loginclick", "login...topbar...click....")
            finish()
        }
    }
}
