// Stand-in for QMUI's arch QMUISwipeBackActivityManager; with no swipe-back gesture there is nothing to track.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {
    public static void init(Application application) {
    }
}
