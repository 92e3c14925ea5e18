/*
 * Screen measures taken from the current display metrics.
 */
package com.cyvirel.zzyzj.utils;

import android.content.Context;

public class DensityTool {
    public static int getScressWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, plus 0.5 is 28.0, which
        // truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
