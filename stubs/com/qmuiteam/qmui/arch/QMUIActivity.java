// Stand-in for QMUI's arch QMUIActivity: an AppCompatActivity base; the swipe-back gesture is not rebuilt.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;

public class QMUIActivity extends AppCompatActivity {
    // Where the previous page would start when swiped back (px); subclasses override it.
    protected int backViewInitOffset() {
        return 0;
    }

    // The skin manager tints QMUI widgets (the top bar's back arrow among them) while the page is started.
    @Override
    protected void onStart() {
        super.onStart();
        QMUISkinManager.defaultInstance(this).register(this);
    }

    @Override
    protected void onStop() {
        QMUISkinManager.defaultInstance(this).unRegister(this);
        super.onStop();
    }
}
