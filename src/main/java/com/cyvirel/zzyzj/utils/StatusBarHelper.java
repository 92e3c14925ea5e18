/*
 * Turns the status bar into a see-through black layer drawn over the app's content.
 */
package com.cyvirel.zzyzj.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarHelper {
    /** Lays the content under the status bar, which gets black at the given alpha (0..1). */
    public static void immersiveStatusBar(Activity activity, float alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets the content reach under the status bar; LAYOUT_STABLE keeps the
        // insets fixed when the bars change.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // An alpha of 0.5 gives (int) 127.5, which is 127.
        window.setStatusBarColor(Color.argb((int) (alpha * 255), 0, 0, 0));
    }
}
