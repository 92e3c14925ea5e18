// Stand-in for QMUI's arch QMUIActivity: an AppCompatActivity base; the swipe-back gesture is not rebuilt.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
    // Where the previous page would start when swiped back (px); subclasses override it.
    protected int backViewInitOffset() {
        return 0;
    }
}
