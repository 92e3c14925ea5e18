/*
 * Sets the common headers for every Tina request. The cached token is added when present, followed
 * by keep-alive, the JSON content type and a device serial under "sn". The serial is cached in a
 * static field shared by all requests.
 */
package com.cyvirel.zzyzj.core;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.tpa.client.tina.model.TinaBaseRequest;
import com.cyvirel.zzyzj.HxCache;

public class BaseRequest extends TinaBaseRequest {
    private static String SN = null;

    public BaseRequest() {
        String token = HxCache.Companion.getToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("access_token", token);
        }
        headers.put("Connection", "keep-alive");
        headers.put("Content-Type", "application/json;charset=UTF-8");


        // An empty serial is not cached, so it is fetched again on the next request. An exception
        // pins "N/A" for the rest of the process.
        if (TextUtils.isEmpty(SN)) {
            try {
                SN = getSN();
            } catch (Exception e) {
                SN = "N/A";
            }
        }
        if (!TextUtils.isEmpty(SN)) {
            headers.put("sn", SN);
        }
    }


    private String getSN() {
        // From API 26 the serial needs READ_PHONE_STATE, checked against the current activity.
        // With no tracked activity, or without the permission, the result is empty.
        if (Build.VERSION.SDK_INT >= 26) {
            if (BaseApplication.getCurActivity() == null) {
                return "";
            }
            if (ActivityCompat.checkSelfPermission(BaseApplication.getCurActivity(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            return Build.getSerial();
        } else {
            return Build.SERIAL;
        }
    }
}
