/*
 * Assets screen with five tabbed list pages and the user's point balance. initView builds one
 * AssetsListView per title, adds a matching tab to the QMUITabSegment and links the tabs to a
 * ViewPager. Pages load their content lazily through renderView, which gets a Bundle holding their
 * "index" when a page is selected. Page 0 is rendered directly at startup. initUser then requests
 * user info through Tina, copies the fields into HxCache and shows availableIntegral in tv_score.
 */
package com.cyvirel.zzyzj.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.HxCache
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.fragment.AssetsListView
import com.cyvirel.zzyzj.request.UserInfoContract
import com.cyvirel.zzyzj.view.BaseLazyView

class MyAssetsActivity : BaseActivity() {
    /**
     * Tab order follows this list. Position n in titles must match position n in mPageList, so
     * both lists need five entries.
     */
    var titles: List<String> = mutableListOf<String>("全部", "充值", "消费", "赠送", "获赠")
    /**
     * The pages are created once and kept for the activity's lifetime. The adapter attaches and
     * detaches these same instances instead of creating new ones.
     */
    var mPageList = ArrayList<BaseLazyView>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_assets)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        initView()
        initUser()
    }

    fun initView() {
        findViewById<QMUITopBar>(R.id.topbar).setTitle("我的资产")
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // One page per title. An extra or missing page would shift the tab-to-page mapping.
        mPageList.add(AssetsListView(this))
        mPageList.add(AssetsListView(this))
        mPageList.add(AssetsListView(this))
        mPageList.add(AssetsListView(this))
        mPageList.add(AssetsListView(this))

        // A single builder is reused for every tab. Each loop pass replaces its text and builds a
        // separate tab.
        val builder: QMUITabBuilder = findViewById<QMUITabSegment>(R.id.tabSegment)
            .tabBuilder()
            .setGravity(Gravity.CENTER)


        titles.forEach {
            findViewById<QMUITabSegment>(R.id.tabSegment)
                .addTab(
                    builder.setText(it)
                        .setColor(Color.parseColor("#272727"), Color.parseColor("#FA5D28"))
                        .setTypeface(Typeface.DEFAULT, Typeface.DEFAULT_BOLD)
                        .setTextSize(
                            QMUIDisplayHelper.dp2px(this, 14),
                            QMUIDisplayHelper.dp2px(this, 14)
                        )
                        .build(this)
                )
        }
        findViewById<QMUITabSegment>(R.id.tabSegment)
            .setIndicator(
                QMUITabIndicator(
                    QMUIDisplayHelper.dp2px(this, 2), false, true
                )
            )
        findViewById<QMUITabSegment>(R.id.tabSegment)
            .setItemSpaceInScrollMode(QMUIDisplayHelper.dp2px(this, 30))
        findViewById<QMUITabSegment>(R.id.tabSegment).mode = QMUITabSegment.MODE_FIXED

        findViewById<QMUIViewPager>(R.id.viewpager).adapter = object : PagerAdapter() {
            // instantiateItem returns the page view itself, so reference equality is enough to
            // identify it.
            override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
                return arg0 == arg1
            }

            override fun getCount(): Int {
                return mPageList.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = mPageList.get(position)
                // ViewPager detaches pages outside its offscreen range through destroyItem. The
                // view stays in mPageList, so it is re-added here later.
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        findViewById<QMUIViewPager>(R.id.viewpager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Runs on every selection, so returning to a tab re-renders it. For example,
                // choosing the third tab passes index 2. Any exception from renderView is caught
                // so a failing page cannot crash the screen.
                override fun onPageSelected(index: Int) {
                    try {
                        var b: Bundle = Bundle()
                        b.putInt("index", index)
                        mPageList.get(index).renderView(b)
                    } catch (e: Exception) {
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
        // Passing false keeps the manually built tabs above instead of building titles from the
        // adapter, which supplies none.
        findViewById<QMUITabSegment>(R.id.tabSegment)
            .setupWithViewPager(findViewById<QMUIViewPager>(R.id.viewpager), false)

        // onPageSelected does not fire for the page shown at startup, so the first tab is rendered
        // here.
        var b: Bundle = Bundle()
        b.putInt("index", 0)
        mPageList.get(0).renderView(b)
    }


    /**
     * Asynchronous request. A null response or null data makes onSuccess return without changes.
     * Null string fields are stored as empty strings. On failure nothing is updated, and tv_score
     * keeps its layout text.
     */
    private fun initUser() {
        val req = UserInfoContract.Request()
        Tina.build()
            .call(req)
            .callBack(object : TinaSingleCallBack<UserInfoContract.Response> {

                override fun onSuccess(response: UserInfoContract.Response?) {
                    val data = response?.data ?: return

                    HxCache.userNickName = data.userNickName ?: ""
                    HxCache.phone = data.phone ?: ""
                    HxCache.headImg = data.headImg ?: ""
                    HxCache.sex = data.sex ?: ""
                    HxCache.availableIntegral = data.availableIntegral
                    findViewById<TextView>(R.id.tv_score)
                        .text = "${data.availableIntegral}"
                    HxCache.belongToInvitationCode = data.belongToInvitationCode ?: ""

                }

                override fun onFail(exception: TinaException) {

                }
            }).request()
    }
}
