/*
 * Sets up the whole app and tracks its live activities. The static block installs
 * SmartRefreshLayout's default header and footer before any layout is built. onCreate stores the
 * context and instance in statics and reads the "protocaltype" flag. Only when that flag is 1 does
 * it run thirdTwoInit and initActivity, both of which cast their Context to Application. Lifecycle
 * callbacks push each created activity onto a static stack and remove it when destroyed, and
 * getCurActivity, clearActivity and clearTwoActivity all work on that creation order.
 */
package com.cyvirel.zzyzj.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.hjq.toast.ToastUtils;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.sunchen.netbus.NetStatusBus;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tpa.client.tina.Tina;
import com.cyvirel.zzyzj.activity.MainActivity;
import com.cyvirel.zzyzj.utils.PackageUtils;
import com.cyvirel.zzyzj.utils.UserSPHelper;

import java.util.List;
import java.util.Stack;

public class BaseApplication extends Application {

    //版本
    public static String versionCode;
    //渠道号
    public static String channelNum="ZYPT";
    //当前上下文
    public static Context mContext;
    //手机屏幕宽度
    public static int mScreenWidth;

    /**
     * The stack is created on the first onActivityCreated, so it is null until an activity exists.
     * Its top is the most recently created live activity, not necessarily the visible one.
     */
    private static Stack<Activity> store;
    public static BaseApplication application;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(context));
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new ClassicsFooter(context).setDrawableSize(18));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // API 19 及以下需要手动安装 MultiDex
        if (Build.VERSION.SDK_INT <= 19) {
            MultiDex.install(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NetStatusBus.getInstance().init(BaseApplication.this);
        // The application context is kept because it outlives every activity.
        mContext = this.getApplicationContext();
        application = this;
        // The stored value is cast to Integer and unboxed, so the "protocaltype" entry has to hold
        // an Integer. It defaults to 0 when absent.
        int type = (Integer) UserSPHelper.get(this, "protocaltype", 0);

        // 协议已同意时才初始化第三方库
        if(1==type){
            // For any other flag value neither call runs. Toast, MMKV, Tina and crash reporting
            // then stay uninitialised, and versionCode and mScreenWidth keep null and 0 until
            // thirdTwoInit is called.
            BaseApplication.thirdTwoInit(this);
            BaseApplication.initActivity(this);
        }

        // Activity生命周期监听
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (store == null) {
                    store = new Stack<>();
                }
                store.add(activity);
                Log.d("===onActivityCreated", activity.getClass().getCanonicalName());
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // This removes that activity wherever it sits in the stack, not only from the top.
                store.remove(activity);
                Log.d("===onActivityDestroyed", activity.getClass().getCanonicalName());
            }
        });
    }

    /**
     * The cast means a non-Application context throws ClassCastException.
     */
    public static void initActivity(Context context){
        //滑动返回
        QMUISwipeBackActivityManager.init(((Application) context));
    }

    //第三方初始化
    public static void thirdTwoInit(Context context){
        // All steps share one try. If one step throws, every later one is skipped; for example, if
        // MMKV fails, Tina, versionCode, crash reporting and screen width stay unset.
        try {
            //toast框架初始化
            ToastUtils.init((Application) context);
            MMKV.initialize(context);
            Tina.initConfig(new HxTinaConfig(context));
            versionCode = String.valueOf(PackageUtils.getAppVersionCode(context));
            CrashReport.initCrashReport(context.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            // The width in pixels is read once, in the orientation at that moment, and is not
            // refreshed on rotation.
            mScreenWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取全局Context
     */
    public static Context getContext() {
        return BaseApplication.mContext;
    }

    /**
     * 获取进程名
     *
     * @param cxt 上下文
     * @return 进程名
     */
    private String getProcessName(final Context cxt) {
        // The process is found by matching this pid against the running processes. The result is
        // null if the manager or the list is unavailable, or if nothing matches.
        final int pid = android.os.Process.myPid();
        final ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        if (am == null) return null;
        final List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos == null) return null;
        for (final ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            if (procInfo.pid == pid) return procInfo.processName;
        }
        return null;
    }

    /**
     * 获得当前activity
     *
     * @return Activity
     */
    public static Activity getCurActivity() {
        // Returns null before any activity has been created and after all of them are destroyed.
        if (store != null && !store.empty()) return store.lastElement();
        return null;
    }

    /**
     * 清除所有activity
     */
    public static void clearActivity() {
        while (!store.empty()) store.pop().finish();
    }

    /**
     * Finishes every tracked activity but MainActivity, which stays tracked, so getCurActivity
     * still returns it while it is open.
     */
    public static void clearTwoActivity() {
        // Every MainActivity is parked in kept, and popping kept back restores the original
        // relative order. For a stack of bottom Main, A, B on top, B and A are finished and only
        // Main remains. Their later onActivityDestroyed calls then find nothing to remove.
        Stack<Activity> kept = new Stack<>();
        while (!store.empty()){
            Activity activity = store.pop();
            if(!(activity instanceof MainActivity)){
                activity.finish();
            } else {
                kept.push(activity);
            }
        }
        while (!kept.empty()) store.push(kept.pop());
    }
}
