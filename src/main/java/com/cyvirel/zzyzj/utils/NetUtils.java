/*
 * Checks network state in two ways, through Android's connectivity service and by actually pinging
 * an address, and opens the system Wi-Fi settings screen. The connectivity checks only read the
 * system's current state, while isNetworkOnline starts an external ping process and blocks until
 * it ends. The static pingAddress is shared, so changing it changes the target of every later
 * isNetworkOnline call.
 */
package com.cyvirel.zzyzj.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetUtils {

    /** Address isNetworkOnline() pings; tests and runs set it to 127.0.0.1. */
    public static String pingAddress = "223.5.5.5";

    /**
     * Returns true if there is an active network and it is available, false otherwise.
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context is reported as not connected rather than throwing.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkOnline() {
        Runtime runtime = Runtime.getRuntime();
        Process mProcess = null;
        try {
            // Three probes with a three-second deadline, so the call blocks the calling thread for
            // up to about three seconds.
            mProcess = runtime.exec("ping -c 3 -w 3 " + pingAddress);
            InputStream mInputStream = mProcess.getInputStream();
            BufferedReader mReader = new BufferedReader(new InputStreamReader(mInputStream));
            StringBuffer mBuffer = new StringBuffer();
            String mLine = "";
            // The whole output is read before waitFor so that the ping process cannot stall on a
            // full output pipe.
            while ((mLine = mReader.readLine()) != null) {
                mBuffer.append(mLine);
            }
            int mExitValue = mProcess.waitFor();
            if (mExitValue == 0) {
                return true;
            } else {
                // A non-zero exit still counts as online unless the output reports total loss, so
                // a single reply out of three is enough.
                return mBuffer.indexOf("100% packet loss") == -1;
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            // The ping process is destroyed whether the check succeeded or threw; any exception
            // falls through to false.
            if (mProcess != null) {
                mProcess.destroy();
            }
            runtime.gc();
        }
        return false;
    }

    /**
     * 打开设置
     */
    public static void openWifiSetting(Context context) {
        Intent mIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(mIntent);
    }

    /**
     * 获取WiFi状态
     */
    public static boolean isWifiEnabled(Context context) {
        // 获取WiFi管理器
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Both conditions must hold for true: the Wi-Fi radio is enabled and the Wi-Fi network is
        // connected.
        int mIntWifiState = mWifiManager.getWifiState();
        //判断WiFi的状态
        if (mIntWifiState == WifiManager.WIFI_STATE_ENABLED) {
            // 判断WiFi是否连接
            ConnectivityManager mConnectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取WiFi网络信息
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return mNetworkInfo.isConnected();
        }
        return false;
    }

}
