/*
 * Gives the device a single short vibration.
 */
package com.cyvirel.zzyzj.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {

    /**
     * 震动，效果是"哒"的一下
     */
    public static void beat(Context context) {
        Vibrator mVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (mVib.hasVibrator()) {
            // Vibrates for 80 milliseconds, and does nothing on devices without a vibrator.
            mVib.vibrate(80);
        }

    }

}
