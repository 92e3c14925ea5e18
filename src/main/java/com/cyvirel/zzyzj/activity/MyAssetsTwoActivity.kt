/*
 * Shows a user's asset records in two tabbed pagers that the user switches between, and loads the
 * user's profile to fill two balance labels. onCreate builds the first pager and its tabs (five
 * AssetsListView pages) in initView, then the second (three AssetsListTwoView pages) in
 * initViewTwo, then requests user info. Each pager's pages are built once and kept in a list that
 * its adapter reads. A page renders only when it is selected, receiving its position as "index" in
 * a Bundle, and page 0 is rendered directly at setup. Tapping either balance layout switches which
 * tab segment and pager are visible and swaps the label colors.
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
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.HxCache
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.fragment.AssetsListTwoView
import com.cyvirel.zzyzj.fragment.AssetsListView
import com.cyvirel.zzyzj.request.UserInfoContract
import com.cyvirel.zzyzj.view.BaseLazyView
import kotlinx.android.synthetic.main.activity_my_assets_two.*

class    MyAssetsTwoActivity : BaseActivity() {


    // Tab labels for the first pager, in page order; tabs and pages pair by position, so its five
    // entries line up with the five pages added in initView.
    var titles: List<String> = mutableListOf("全部","充值","消费","赠送","获赠")
    // Tab labels for the second pager; its three entries line up with the three pages added in
    // initViewTwo.
    var titlesTwo: List<String> = mutableListOf("全部","消费","获赠")
    // Page views for the first pager. The adapter hands out these same instances, so a page keeps
    // its state when it is removed from the pager and added back.
    var mPageList: ArrayList<BaseLazyView> = ArrayList()
    var mPageListTwo: ArrayList<BaseLazyView> = ArrayList()





    // Both pagers are built before the profile request is sent, so the balance labels are filled
    // in later, whenever the response arrives.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_assets_two)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
        initViewTwo()
        initUser()
    }
    fun initViewTwo() {

        mPageListTwo.add(AssetsListTwoView(this))
        mPageListTwo.add(AssetsListTwoView(this))
        mPageListTwo.add(AssetsListTwoView(this))

        // One builder is reused for every tab; each loop pass overwrites the text and build()
        // makes a new tab from the builder's current settings.
        val builder = tabSegment_two.tabBuilder().setGravity(Gravity.CENTER)
        for (i in titlesTwo) {
            tabSegment_two.addTab(
                builder
                    .setText(i)
                    .setColor(Color.parseColor("#272727"), Color.parseColor("#FA5D28"))
                    .setTypeface(Typeface.DEFAULT, Typeface.DEFAULT_BOLD).setTextSize(
                        QMUIDisplayHelper.dp2px(
                            this,
                            14
                        ),QMUIDisplayHelper.dp2px(
                            this,
                            14
                        )
                    )
                    .build(this)
            )
        }


        tabSegment_two.setIndicator(
            QMUITabIndicator(
                QMUIDisplayHelper.dp2px(
                    this,
                    2
                ), false, true
            )
        )
        tabSegment_two.setItemSpaceInScrollMode(QMUIDisplayHelper.dp2px(this, 30))

        tabSegment_two.mode = QMUITabSegment.MODE_FIXED



        // The pages already exist as views. instantiateItem only attaches the stored view and
        // returns it as its own key, which is why isViewFromObject can compare by identity.
        // destroyItem detaches the view, but the list still holds it for reuse.
        val adapter: PagerAdapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return mPageListTwo.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = mPageListTwo[position]

                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }
        }

        viewpager_two.setAdapter(adapter)
        viewpager_two.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {


            }

            // Selecting the third tab calls renderView on mPageListTwo[2] with index 2. Any
            // exception from renderView is caught and ignored, so that page stays as it was.
            override fun onPageSelected(position: Int) {
                try {
                    val bundle = Bundle()
                    bundle.putInt("index",position)
                    mPageListTwo[position].renderView(bundle)
                } catch (e: Exception) {
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }


        })
        // Passing false keeps the tabs added above instead of building tabs from adapter titles,
        // which this adapter does not provide.
        tabSegment_two.setupWithViewPager(viewpager_two, false)



        // ViewPager does not call onPageSelected for the page it starts on, so the first page is
        // rendered here with index 0.
        val bundle = Bundle()
        bundle.putInt("index",0)
        mPageListTwo[0].renderView(bundle)

    }

    // Sets up the top bar, the two balance toggles and the first pager. Apart from the data type,
    // the pager setup matches initViewTwo step for step.
    fun initView() {
        topbar.setTitle("我的资产")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }

        // Shows the first tab segment and pager and hides the second pair. It makes the first
        // balance labels white and gives the other two labels the dj_home_title_bj color, marking
        // which balance is active.
        xingdou_layout.setOnClickListener(){
            tabSegment.visibility = View.VISIBLE
            tabSegment_two.visibility = View.GONE
            viewpager.visibility = View.VISIBLE
            viewpager_two.visibility = View.GONE

            tv_score.setTextColor(resources.getColor(R.color.white))
            tv_score_txt.setTextColor(resources.getColor(R.color.white))
            tv_score_two.setTextColor(resources.getColor(R.color.dj_home_title_bj))
            tv_score_two_txt.setTextColor(resources.getColor(R.color.dj_home_title_bj))


        }

        // Mirror of the first toggle: shows the second tab segment and pager and moves the white
        // color to the second balance labels.
        xingyundou_layout.setOnClickListener(){
            tabSegment.visibility = View.GONE
            tabSegment_two.visibility = View.VISIBLE
            viewpager.visibility = View.GONE
            viewpager_two.visibility = View.VISIBLE

            tv_score.setTextColor(resources.getColor(R.color.dj_home_title_bj))
            tv_score_txt.setTextColor(resources.getColor(R.color.dj_home_title_bj))
            tv_score_two.setTextColor(resources.getColor(R.color.white))
            tv_score_two_txt.setTextColor(resources.getColor(R.color.white))
        }

        // Five pages, one for each entry in titles.
        mPageList.add(AssetsListView(this))
        mPageList.add(AssetsListView(this))
        mPageList.add(AssetsListView(this))
        mPageList.add(AssetsListView(this))
        mPageList.add(AssetsListView(this))

        val builder = tabSegment.tabBuilder().setGravity(Gravity.CENTER)
        for (i in titles) {
            tabSegment.addTab(
                builder
                    .setText(i)
                    .setColor(Color.parseColor("#272727"), Color.parseColor("#FA5D28"))
                    .setTypeface(Typeface.DEFAULT, Typeface.DEFAULT_BOLD).setTextSize(
                        QMUIDisplayHelper.dp2px(
                            this,
                            14
                        ),QMUIDisplayHelper.dp2px(
                            this,
                            14
                        )
                    )
                    .build(this)
            )
        }


        tabSegment.setIndicator(
            QMUITabIndicator(
                QMUIDisplayHelper.dp2px(
                    this,
                    2
                ), false, true
            )
        )
        tabSegment.setItemSpaceInScrollMode(QMUIDisplayHelper.dp2px(this, 30))

        tabSegment.mode = QMUITabSegment.MODE_FIXED



        // Same reuse scheme as the second pager: stored views are attached and detached, never
        // recreated.
        val adapter: PagerAdapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return mPageList.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = mPageList[position]

                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }
        }

        viewpager.setAdapter(adapter)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {


            }

            // Renders the selected page with its position as index. Exceptions are swallowed, as
            // in the second pager.
            override fun onPageSelected(position: Int) {
                try {
                    val bundle = Bundle()
                    bundle.putInt("index",position)
                    mPageList[position].renderView(bundle)
                } catch (e: Exception) {
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }


        })
        // Keeps the five tabs added above rather than taking titles from the adapter.
        tabSegment.setupWithViewPager(viewpager, false)



        // Renders the starting page, since no selection event fires for it.
        val bundle = Bundle()
        bundle.putInt("index",0)
        mPageList[0].renderView(bundle)



    }



    // Sends a user-info request through Tina. On success it copies the profile into HxCache, with
    // any null string stored as "". It then shows availableIntegral in tv_score and
    // pastimeIntegral in tv_score_two. If the response or its data is null, or the request fails,
    // nothing changes and the labels keep their layout text.
    private fun initUser() {
        //个人信息
        val userInfoForm = UserInfoContract.Request()
        Tina.build()
            .call(userInfoForm)
            .callBack(object : TinaSingleCallBack<UserInfoContract.Response> {
                override fun onSuccess(response: UserInfoContract.Response?) {
                    response?.data?.let {

                        HxCache.userNickName = it.userNickName ?: ""
                        HxCache.phone = it.phone ?: ""
                        HxCache.headImg = it.headImg ?: ""
                        HxCache.sex = it.sex ?: ""
                        HxCache.availableIntegral = it.availableIntegral
                        // Concatenating with "" turns the value into a String, whatever its type,
                        // before it is shown.
                        tv_score.setText(""+it.availableIntegral)
                        HxCache.belongToInvitationCode = it.belongToInvitationCode ?: ""
                        // response.data here is the same object as it, which was already checked
                        // for null by the let.
                        tv_score_two.setText(response.data!!.pastimeIntegral)
                    }
                }

                override fun onFail(exception: TinaException) {

                }
            })
            .request()
    }
}
