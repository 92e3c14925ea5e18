package com.cyvirel.zzyzj.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.utils.SoundPoolUtils

/**
 * Plays the tip sound (R.raw.notice) on the button. The sample loads asynchronously in init, so
 * nothing is played at once on open.
 */
class SoundActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sound)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        findViewById<TextView>(R.id.header_center_view).text = "提示音"
        findViewById<ImageView>(R.id.header_left_img).setOnClickListener { finish() }
        SoundPoolUtils.getInstance().init(this)
        findViewById<Button>(R.id.sound_play_view).setOnClickListener {
            SoundPoolUtils.getInstance().playSound(SoundPoolUtils.SOUND_TIP)
        }
    }
}
