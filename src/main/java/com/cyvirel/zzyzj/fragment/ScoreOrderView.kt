/*
 * Holds four order-list pages in a view pager under a fixed tab strip, one page per status, and
 * builds each page only when it is first shown. The first renderView creates the pages, tabs and
 * pager, renders page 0 directly, and registers with EventBus, so a RefreshOrderListEvent reloads
 * every page that has already been rendered.
 */
package com.cyvirel.zzyzj.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.event.RefreshOrderListEvent
import com.cyvirel.zzyzj.view.BaseLazyView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScoreOrderView(context: Context) : BaseLazyView(context) {
    /**
     * Keeps setup and EventBus registration to one run; EventBus throws if the same subscriber
     * registers twice.
     */
    var isLoading = false
    /**
     * Titles match mPageList by index, so their order must follow the order in which initView adds
     * the pages.
     */
    var titles: List<String> = mutableListOf("全部", "待发货", "待收货", "已完成")
    override fun loadView(context: Context): View = View.inflate(context, R.layout.fragment_score_order, null)
    var type = 0
    var mPageList: ArrayList<BaseLazyView> = arrayListOf()

    override fun renderView(data: Bundle?) {
        if (isLoading) return
        EventBus.getDefault().register(this)
        isLoading = true
        initView()
        initData()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Undoes the register in renderView so the bus stops holding this view once it leaves the
        // window.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshOrderList(event: RefreshOrderListEvent) {
        // The cast expects every page to be a ScoreOrderListView. Pages never shown ignore refresh
        // because their own setup flag is still false.
        mPageList.forEach {
            var view = it as ScoreOrderListView
            view.refresh()
        }
    }


    private fun initView() {
        // Statuses null, 4, 5 and 2 follow the four titles in order.
        mPageList.add(
            ScoreOrderListView(
                context,
                null
            )
        )
        mPageList.add(
            ScoreOrderListView(
                context,
                4
            )
        )
        mPageList.add(
            ScoreOrderListView(
                context,
                5
            )
        )
        mPageList.add(
            ScoreOrderListView(
                context,
                2
            )
        )

        val builder: QMUITabBuilder = findViewById<QMUITabSegment>(R.id.tabSegment).tabBuilder()
            .setGravity(Gravity.CENTER)
        // One builder is reused, and each setText and build makes a separate tab with the shared
        // colours, bold selected typeface and 14dp sizes.
        for (title in titles) {
            val dp1 = QMUIDisplayHelper.dp2px(context, 14)
            val dp2 = QMUIDisplayHelper.dp2px(context, 14)
            val builderTitle = builder.setText(title).setColor(
                Color.parseColor("#272727"),
                Color.parseColor("#FA5D28")
            ).setTypeface(Typeface.DEFAULT, Typeface.DEFAULT_BOLD)
                .setTextSize(dp1, dp2).build(context)
            findViewById<QMUITabSegment>(R.id.tabSegment).addTab(builderTitle)
        }
        findViewById<QMUITabSegment>(R.id.tabSegment).setItemSpaceInScrollMode(QMUIDisplayHelper.dp2px(context, 30))
        findViewById<QMUITabSegment>(R.id.tabSegment).setMode(QMUITabSegment.MODE_FIXED)
        val adapter: PagerAdapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return mPageList.size
            }

            // Pages are the prebuilt views themselves, so a recreated position gets the same
            // instance back, and isViewFromObject compares by identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = mPageList[position]
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }
        }
        findViewById<QMUIViewPager>(R.id.viewpager).setAdapter(adapter)
        findViewById<QMUIViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Selecting a tab renders its page; renderView returns early for pages already shown,
            // so switching back does not reload them.
            override fun onPageSelected(position: Int) {
                try {
                    val bundle = Bundle()
                    bundle.putInt("index", position)
                    mPageList[position].renderView(bundle)
                } catch (e: Exception) {
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })
        findViewById<QMUITabSegment>(R.id.tabSegment)
            .setupWithViewPager(findViewById<QMUIViewPager>(R.id.viewpager), false)
        // ViewPager does not report its starting page through onPageSelected, so page 0 is
        // rendered here by hand.
        val bundle = Bundle()
        bundle.putInt("index", 0)
        mPageList[0].renderView(bundle)
    }

    private fun initData() {}
}
