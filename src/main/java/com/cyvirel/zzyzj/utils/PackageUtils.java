/*
 * Reads the running app's version name and version code from the package manager. Both methods
 * look up the app's own package info and fall back to fixed defaults when the lookup fails.
 */
package com.cyvirel.zzyzj.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

/**
 * 应用版本获取工具类
 */

public class PackageUtils {

    /**
     * 获取APP的版本名称
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo mPackageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return mPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("LaunchActivity", e.getMessage());
        }
        // Fallback name when the app's own package cannot be found.
        return "1.0.0";
    }

    /**
     * 获取APP的版本号
     */
    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo mPackageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // From Android P on, the long version code is read, which carries versionCodeMajor in
            // its upper 32 bits; older versions use the int versionCode.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? mPackageInfo.getLongVersionCode()
                    : mPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("LaunchActivity", e.getMessage());
        }
        // Zero is returned when the lookup fails.
        return 0;
    }

}
