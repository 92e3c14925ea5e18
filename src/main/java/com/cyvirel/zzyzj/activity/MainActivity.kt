/*
 * Hosts the app's main screen: a pager that cannot be swiped, holding three page views that are
 * switched through the bottom tabs, a ChangeTabEvent posted on EventBus, or a new intent. On
 * creation it stores the current day in HxCache and calls BaseApplication.clearTwoActivity. It
 * then sends the installed version to the server through Tina, and the reply may show an update
 * dialog and make the index page change its view. Each page's renderView runs when its tab is
 * selected, and resumeView runs for every page on each onResume. The first back press opens a
 * confirmation dialog, and a second press within two seconds finishes the activity.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateDialogFragment
import com.cyvirel.zzyzj.HxCache
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.core.BaseApplication
import com.cyvirel.zzyzj.event.ChangeTabEvent
import com.cyvirel.zzyzj.fragment.IndexView
import com.cyvirel.zzyzj.fragment.MallView
import com.cyvirel.zzyzj.fragment.MineCenter
import com.cyvirel.zzyzj.request.HzUpdateContract
import com.cyvirel.zzyzj.utils.StatusBarHelper
import com.cyvirel.zzyzj.utils.TimeUtil
import com.cyvirel.zzyzj.utils.UpdateAppHttpUtil
import com.cyvirel.zzyzj.view.BaseLazyView
import com.cyvirel.zzyzj.widget.BackDialog
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    /**
     * Pages in tab order: 0 is IndexView, 1 is MallView and 2 is MineCenter. The adapter, the
     * page-change listener and select all index into this list, so its order must match the tab
     * indices.
     */
    var mPageList = ArrayList<BaseLazyView>();
    /**
     * Assigned a new BackDialog in exit() on each back press that shows the dialog; the ?. calls
     * cover the case where no dialog has been created yet.
     */
    var mainDialog: BackDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        StatusBarHelper.immersiveStatusBar(this, 0f)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // This registration pairs with unregister in onDestroy, and changeTabEvent only receives
        // events between the two calls.
        EventBus.getDefault().register(this)
        val currentDay = TimeUtil.currentDay()
        val timeval = HxCache.timeval
        // On the first launch there is no stored day, so today is stored. Later launches only
        // compare the stored day with today, and this branch does not overwrite it.
        if (TextUtils.isEmpty(timeval)) {
            HxCache.timeval = currentDay
            try {
                Log.e("xxxxxxx", "show...")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            if (HxCache.timeval == currentDay) {
                Log.e("xxxxxxx", "time is same...")
            } else {
                try {
                    mainDialog?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Kept in a local variable so that checkUpdate can call changeView on it when the server
        // asks for that.
        val indexView = IndexView(this);
        mPageList.add(indexView)
        mPageList.add(MallView(this))
        mPageList.add(MineCenter(this))
        clearActivity()
        checkPim()
        checkUpdate(indexView)
        // The pages are the list's own views, so instantiateItem attaches the stored view and
        // returns it as its key, and isViewFromObject then matches by identity.
        val pagerAdapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return mPageList.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = mPageList.get(position)
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View?)
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }
        }
        // A limit of 3 with three pages keeps every page instantiated. With swiping off, page
        // changes come only from select() setting currentItem.
        qvp_main.setOffscreenPageLimit(3)
        qvp_main.setSwipeable(false);
        qvp_main.adapter = pagerAdapter
        qvp_main!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Pages render only when they are selected, and they get a null argument.
            override fun onPageSelected(position: Int) {
                mPageList[position].renderView(null)
            }

        })
        this.tab_index.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                select(0)
            }
        })
        this.tab_buy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                select(1)
            }
        })
        this.tab_my.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                select(2)
            }
        })
        // The pager starts at item 0 without firing onPageSelected, so the first page is rendered
        // here directly.
        mPageList[0].renderView(null);
        main_start_game.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Launches an activity of another package by its explicit package and class name.
                val intent = Intent();
                intent.setClassName("com.tencent.tmgp.pubgmhd", "com.epicgames.ue4.SplashActivity");
                startActivity(intent)
            }
        })
    }
    /**
     * Sends the installed versionCode with type 1. A reply with data passes the VersionModel to
     * updateApkDialog, and a change value of 1 also calls changeView on the index page. onFail
     * does nothing, and the try only covers building and sending the request, not the callback.
     */
    fun checkUpdate(indexV:IndexView){
        try {
            val request = HzUpdateContract.Request()
            request.version=getVersionCode()
            request.type=1
            Tina.build().call(request)
                .callBack(object : TinaSingleCallBack<HzUpdateContract.Response?> {
                    override fun onFail(exception: TinaException) {
                    }

                    override fun onSuccess(response: HzUpdateContract.Response?) {
                        if(response!=null) {
                            if(response.data!=null) {
                                Log.e("updateData", "" + response.data.toString())
                                val data = response!!.data!!
                                updateApkDialog(data)

                                if(response.data!!.change!=null&&response.data!!.change==1){
                                    indexV.changeView()
                                }
                            }
                        }
                    }
                }).request()
        }catch (e: java.lang.Exception){
            e.printStackTrace();
        }
    }

    /**
     * A null intent, or any nonzero tab extra, selects index 2, so tab=1 also lands on index 2. A
     * missing or zero extra leaves the current tab as it is.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            select(2)
        } else {
            val tab = intent.getIntExtra("tab", 0)
            if (tab == 0) {
                return
            }
            select(2)
        }
    }

    /**
     * Every page gets resumeView, not only the one that is visible.
     */
    override fun onResume() {
        super.onResume()
        if ((mPageList != null) && (!mPageList.isEmpty())) {
            for (baseLazyView in mPageList) {
                baseLazyView.resumeView()
            }
        }
    }
    fun checkPim(){
    }
    private fun clearActivity() {
        BaseApplication.clearTwoActivity();
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Resets all four labels and icons to their default look, then moves the pager and highlights
     * one tab. Index 2 highlights the tv_car and iv_car pair, and index 3 changes only the tv_my
     * pair without setting a background. Any other value just leaves everything reset.
     */
    private fun select(index: Int) {
        tv_index.setTextColor(Color.parseColor("#9e9e9e"))
        tv_buy.setTextColor(Color.parseColor("#9e9e9e"))
        tv_car.setTextColor(Color.parseColor("#9e9e9e"))
        tv_my.setTextColor(Color.parseColor("#9e9e9e"))
        iv_index.setImageResource(R.mipmap.icon_index_default)
        iv_buy.setImageResource(R.mipmap.icon_buy_default)
        iv_car.setImageResource(R.mipmap.icon_car_default)
        iv_my.setImageResource(R.mipmap.icon_my_default)
        qvp_main.currentItem = index
        when (index) {
            0 -> {
                layout_main.setBackgroundColor(Color.parseColor("#f2f2f2"))
                tv_index.setTextColor(Color.parseColor("#FA5D2A"))
                iv_index.setImageResource(R.mipmap.icon_index_select)
            }
            1 -> {
                layout_main.setBackgroundColor(Color.parseColor("#ffffff"))
                tv_buy.setTextColor(Color.parseColor("#FA5D2A"))
                iv_buy.setImageResource(R.mipmap.icon_buy_select)
            }
            2 -> {
                layout_main.setBackgroundColor(Color.parseColor("#ffffff"))
                tv_car.setTextColor(Color.parseColor("#FA5D2A"))
                iv_car.setImageResource(R.mipmap.icon_car_select)
            }
            3 -> {
                tv_my.setTextColor(Color.parseColor("#FA5D2A"))
                iv_my.setImageResource(R.mipmap.icon_my_select)
            }
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the dialog; 0 means no such press
     * yet.
     */
    private var exitTime:Long=0
    /**
     * Back is routed to exit() without calling super, so the default back handling does not run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Example: a press at t=10000 ms stores 10000 and shows the dialog. A press at 11500 ms (a
     * difference of 1500, not over 2000) finishes directly, and a press at 12500 ms (a difference
     * of 2500) shows a new dialog. In the dialog, yes only dismisses it, while no dismisses it and
     * finishes.
     */
    fun exit() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            exitTime= System.currentTimeMillis()
            mainDialog = BackDialog(this, object  : BackDialog.DialogOnclickListener {
                override fun onYesClick() {
                    mainDialog?.dismiss()
                }
                override fun onNoClick() {
                    mainDialog?.dismiss()
                    finish()
                }
            });
            mainDialog!!.show()
        } else {
            finish()
        }
    }

    /**
     * Delivered on the main thread so that select can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeTabEvent(event: ChangeTabEvent) {
        select(event.index)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Builds an UpdateAppBean from the server model. isForce is passed in its string form and
     * defaults to "0" when null, and content must be non-null or the !! throws. The dialog is
     * shown only when needUpdate is non-null and nonzero.
     */
    private fun updateApkDialog(versionInfo: HzUpdateContract.VersionModel){
        val updateApp = UpdateAppBean()
        updateApp.setApkFileUrl(versionInfo.url)
        updateApp.setNewVersion("新")
        if (versionInfo.isForce() != null) {
            updateApp.setIsForce("" + versionInfo.isForce())
        } else {
            updateApp.setIsForce("0")
        }
        updateApp.setUpdateLog(versionInfo.content!!)
        // With external storage mounted or not removable, the external cache dir is used. If that
        // dir is null, the !! throws, the catch yields an empty string, and the public Downloads
        // directory is used instead. Otherwise the internal cache dir is used.
        updateApp.setTargetPath(if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            try {
                externalCacheDir!!.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
                .let {
                    if (TextUtils.isEmpty(it)) {
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            .absolutePath
                    } else it
                }
        } else {
            cacheDir.absolutePath
        })
        updateApp.setHttpManager(UpdateAppHttpUtil())
        val bundle = Bundle()
        bundle.putSerializable(
            "update_dialog_values",
            updateApp
        )
        if (versionInfo.needUpdate != null) {
            if (versionInfo.needUpdate != null && versionInfo.needUpdate != 0) {
                UpdateDialogFragment.newInstance(bundle).show(supportFragmentManager, "dialog")
            }
        }
    }
    /**
     * 获取版本号
     */
    @Throws(PackageManager.NameNotFoundException::class)
    private fun getVersionCode(): Int {
        // Reads versionCode from this app's own package; a NameNotFoundException propagates to the
        // try in checkUpdate.
        val packageManager = this.packageManager
        val packageInfo =  packageManager.getPackageInfo(this.packageName, 0);
        return packageInfo.versionCode;
    }

}
