/*
 * Shows the user's orders as two swipeable pages under a tab bar, opening on the page the
 * launching intent asks for. onCreate reads the "type" extra before initView builds the pages,
 * tabs and pager adapter and links them. Each page draws its content only when renderView is
 * called: on page selection, or directly at startup for the first page.
 */
package com.cyvirel.zzyzj.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.fragment.RechageOrderView
import com.cyvirel.zzyzj.fragment.ScoreOrderView
import com.cyvirel.zzyzj.view.BaseLazyView
import kotlinx.android.synthetic.main.activity_myorder.*

class MyOrderActivity: BaseActivity() {
    // Tab titles in the same order as the pages added to mPageList; the two lists pair up by
    // position.
    var titles = mutableListOf("星豆兑换订单", "充值待付款")

    // 0 opens the first page; any other value selects the second tab.
    var type: Int = 0

    // Built once in initView; the adapter attaches and detaches these same instances.
    var mPageList: ArrayList<BaseLazyView> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myorder)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        type = intent.extras?.getInt("type", 0) ?: 0
        initView()

    }

    fun initView() {
        iv_back.setOnClickListener {
            finish()
        }
        mPageList.add(ScoreOrderView(this))
        mPageList.add(RechageOrderView(this))

        val builder = tabSegment.tabBuilder().
                setGravity(Gravity.CENTER)
        for (title in titles)  {
            tabSegment.addTab(builder.setText(title).setColor(Color.parseColor("#272727"), Color.parseColor("#FA5D28"))
                    .setTypeface(Typeface.DEFAULT, Typeface.DEFAULT_BOLD)
                    .setTextSize(QMUIDisplayHelper.dp2px(this, 14), QMUIDisplayHelper.dp2px(this, 14))
                    .build(this))
        }
        tabSegment.setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(this, 2), false, true))
        tabSegment.setItemSpaceInScrollMode(QMUIDisplayHelper.dp2px(this, 30))
        // Fixed mode spreads the tabs over the full width, so the scroll-mode spacing above
        // applies only if the mode changes.
        tabSegment.mode = QMUITabSegment.MODE_FIXED
        val pagerAdapter = object : PagerAdapter() {

            override fun getCount(): Int {
                return mPageList.size
            }

            // Returns the page itself as the key, which isViewFromObject matches by identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = mPageList[position]
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // Only detaches the view; it stays in mPageList and is added again when needed.
                container.removeView(`object` as View)
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }
        }
        viewpager.adapter = pagerAdapter

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Runs on every selection, so returning to a tab renders that page again, with its
            // position as "index".
            override fun onPageSelected(position: Int) {
                try {
                    val bundle = Bundle()
                    bundle.putInt("index", position)
                    mPageList[position].renderView(bundle)
                } catch (e: Exception) {

                }
            }


        })
        // False keeps the tabs built above rather than regenerating them from the adapter, which
        // supplies no page titles.
        tabSegment.setupWithViewPager(viewpager, false)
        // ViewPager does not report the initial page 0 as selected, so it is rendered here;
        // selecting tab 1 moves the pager and the listener renders it.
        if (type == 0) {
            val index = 0
            val bundle = Bundle()
            bundle.putInt("index", 0)
            mPageList[index].renderView(bundle)
        } else {
            tabSegment.selectTab(1)
        }


    }
}
