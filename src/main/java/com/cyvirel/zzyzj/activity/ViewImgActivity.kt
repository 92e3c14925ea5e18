/*
 * Shows one image from the "url" extra in a zoomable PhotoView loaded by Glide, with a back
 * button.
 */
package com.cyvirel.zzyzj.activity

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity

class ViewImgActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_img)
        initView()
        initData()
    }

    private fun initData() {
        var bundle = intent.extras
        // If there are no extras, nothing is loaded and the view stays empty.
        if (bundle != null) {
            var url = bundle.getString("url")

            // Backslashes become forward slashes before loading. For example, "img\a.jpg" becomes
            // "img/a.jpg".
            Glide.with(this).load(url!!.replace("\\", "/")).into(findViewById<PhotoView>(R.id.photo_view));
        }
    }

    private fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }
}
