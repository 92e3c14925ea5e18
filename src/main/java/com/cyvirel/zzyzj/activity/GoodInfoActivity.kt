/*
 * Shows one product's detail screen. onCreate reads the product id from the intent, fetches the
 * product through Tina and fills the banner, price, attribute rows and detail images. The layout
 * switches between a virtual-goods form and a physical-goods form, and only physical goods load
 * the user's address list. The loaded product is kept in good, which the cart button, buy button
 * and onResume read. A browse record is sent alongside the product request without waiting for it.
 * The collect state is toggled by rebinding the like layout's click listener after each successful
 * request.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaEndCallBack
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.tpa.client.tina.callback.TinaStartCallBack
import com.cyvirel.zzyzj.HxCache
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.event.CarUpdateEvent
import com.cyvirel.zzyzj.request.AddCarContract
import com.cyvirel.zzyzj.request.AddressListContract
import com.cyvirel.zzyzj.request.BrowseAddContract
import com.cyvirel.zzyzj.request.CollectAddContract
import com.cyvirel.zzyzj.request.CollectDelContract
import com.cyvirel.zzyzj.request.ProductContract
import com.cyvirel.zzyzj.utils.ImageUtils
import org.greenrobot.eventbus.EventBus

class GoodInfoActivity : BaseActivity() {

    /**
     * Assigned in initView, so initView must run before the product request's success callback
     * calls setPages on it.
     */
    lateinit var banner: ConvenientBanner<String>
    /**
     * Stays null until the product request succeeds. The cart and buy handlers dereference it with
     * !! inside a try, so a tap before loading shows the stock toast instead of crashing.
     */
    var good: ProductContract.Response? = null
    /**
     * Read from the "id" extra and defaults to 0 when the extra is absent. Every request except
     * addCar and buy sends this value with !!.
     */
    var id: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_good_info)
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // initView comes first so banner is assigned, and id is read before initData because the
        // product and browse requests build their bodies from id!!.
        initView()
        id = intent.getIntExtra("id", 0)
        initData()

    }

    fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        banner = findViewById<ConvenientBanner<String>>(R.id.banner)
        var layoutParams = banner.layoutParams
        // The banner is sized to a 3:2 width-to-height ratio; a 1080 px wide screen gives
        // 1080*200/300 = 720 px. Multiplying before dividing avoids truncating 200/300 to 0. The
        // params object is edited in place and not reassigned.
        layoutParams.height = QMUIDisplayHelper.getScreenWidth(this)*200/300
        findViewById<TextView>(R.id.tv_addcar).setOnClickListener(View.OnClickListener {
            // A null or blank token counts as logged out and sends the user to login instead of
            // adding to the cart.
            if (HxCache.token.isNullOrBlank()) {
                startActivity(Intent(this,LoginActivity::class.java))
            } else {
                // If good or proStock is null, the NullPointerException lands in the catch and
                // shows the same out-of-stock toast, so unknown stock is handled like zero stock.
                try {
                    if (good!!.proStock!!>0) {
                        addCar()
                    } else {
                        ToastUtils.show("当前库存不足")
                    }
                } catch (e: Exception) {
                    ToastUtils.show("当前库存不足")
                }
            }

        })
        findViewById<LinearLayout>(R.id.layout_car).setOnClickListener(View.OnClickListener {
            // Opens MainActivity with the "tab" extra set to 2.
            startActivity(Intent(this,MainActivity::class.java).apply { putExtra("tab",2) })
        })
        findViewById<TextView>(R.id.tv_buy).setOnClickListener(View.OnClickListener {
            // The same login and stock checks as the cart button guard the purchase flow.
            if (HxCache.token.isNullOrBlank()) {
                startActivity(Intent(this,LoginActivity::class.java))
            } else {
                try {
                    if (good!!.proStock!!>0) {
                        buy()
                    } else {
                        ToastUtils.show("当前库存不足")
                    }
                }catch (e:Exception){
                    ToastUtils.show("当前库存不足")
                }
            }
        })

    }

    /**
     * Refreshes the address when returning to the screen. On the first resume good is usually
     * still null, so nothing runs; the first load calls getAddress from the success callback
     * instead.
     */
    override fun onResume() {
        super.onResume()
        good?.let {
            var isVirtualGoods=it.isVirtualGoods
            if (!isVirtualGoods) {//实物展示
                getAddress()
            }
        }
    }

    private fun initData() {
        // The start and end callbacks bracket the request with the loading indicator, whether it
        // succeeds or fails.
        Tina.build().startCallBack(TinaStartCallBack {
            showLoading()
        }).endCallBack(TinaEndCallBack {
            hideLoading()
        }).call (ProductContract.Request().apply {
            this.id = this@GoodInfoActivity.id!!
        }).callBack(object : TinaSingleCallBack<ProductContract.Response> {
            override fun onSuccess(response: ProductContract.Response?) {
                response?.let {
                    good = it
                    // Only a stock of exactly 0 shows the shortage view and hides both buttons. A
                    // null proStock takes the else branch, so the buttons appear, and their click
                    // handlers then fall into the catch.
                    if (good?.proStock==0){
                        findViewById<TextView>(R.id.kucun_buzu_view).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_addcar).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tv_buy).setVisibility(View.GONE)
                    }else{
                        findViewById<TextView>(R.id.kucun_buzu_view).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tv_addcar).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_buy).setVisibility(View.VISIBLE)
                    }
                    var imageList = ArrayList<String>()
                    // Without banner images, the banner falls back to the first product image. If
                    // proImage is null or empty, it gets a single page with an empty URL.
                    if (!it.proBannerImg.isNullOrEmpty()) {
                        imageList.addAll(it.proBannerImg!!)
                    }else{
                        imageList.add(it.proImage?.firstOrNull()?: "")
                    }
                    banner.setPages(object : CBViewHolderCreator {
                        override fun createHolder(itemView: View): Holder<*> {
                            return LocalImageHolderView(itemView)
                        }

                        override fun getLayoutId(): Int {
                            return R.layout.item_good_banner
                        }
                    }, imageList)
                        .setPageIndicator(intArrayOf(R.drawable.bg_select_no, R.mipmap.bg_select_yes))
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    // proPrice is shown through toString with no currency formatting.
                    findViewById<TextView>(R.id.tv_title).setText(it.proName)
                    findViewById<TextView>(R.id.tv_price).setText(it.proPrice.toString())
                    findViewById<QMUIRoundButton>(R.id.tv_game_type).setText(it.proCategoryTypeDesc)
                    // Virtual goods show the browse count and the seller description text, and
                    // hide the image detail section.
                    if (it.isVirtualGoods){
                        findViewById<TextView>(R.id.tv_game).text=it.proGame
                        findViewById<TextView>(R.id.tv_client).text=it.proService
                        // Without a browse count, only the suffix text is shown, with no number.
                        if (it.proBrowse==null){
                            findViewById<TextView>(R.id.tv_count).text="人查看"
                        }else{
                            findViewById<TextView>(R.id.tv_count).text="${it.proBrowse}人查看"
                        }
                        // Any exception thrown here is printed and skips the rest of this block,
                        // while the collect state and detail images below still get set.
                        try {
                            // The game and server rows are hidden first, but their texts are still
                            // set below, so only the product type and id rows stay visible.
                            findViewById<TextView>(R.id.tv_title_3).visibility=View.GONE
                            findViewById<TextView>(R.id.tv_game).visibility=View.GONE
                            findViewById<TextView>(R.id.tv_title_4).visibility=View.GONE
                            findViewById<TextView>(R.id.tv_client).visibility=View.GONE
                            findViewById<TextView>(R.id.tv_game).setText(it.proCategoryType)
                            findViewById<TextView>(R.id.tv_title_4).setText("服务器")
                            findViewById<TextView>(R.id.tv_good_type_sign).setText("商品类型")
                            findViewById<TextView>(R.id.tv_good_type).setText(it.proCategoryTypeDesc)//商品类型

                            findViewById<TextView>(R.id.tv_category_sign).setText("商品ID")
                            findViewById<TextView>(R.id.tv_category).setText(""+it.id)
                            findViewById<TextView>(R.id.tv_client).setText(it.proService)//服务器

                            findViewById<TextView>(R.id.product_desc).setText("卖家描述")
                            findViewById<TextView>(R.id.good_detail).visibility=View.VISIBLE
                            findViewById<LinearLayout>(R.id.layout_detail).visibility=View.GONE
                            findViewById<LinearLayout>(R.id.good_buy_layout_view).visibility=View.VISIBLE

                            findViewById<TextView>(R.id.good_detail).setText(Html.fromHtml(it.proDetailText))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }else{
                        // Physical goods hide the virtual-goods section and show both the detail
                        // text and the image detail layout.
                        findViewById<LinearLayout>(R.id.good_buy_layout_view).visibility=View.GONE
                        findViewById<TextView>(R.id.good_detail).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.good_detail).setText(Html.fromHtml(it.proDetailText))
                        findViewById<LinearLayout>(R.id.layout_detail).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.tv_category).setText("实物商品")
                        findViewById<TextView>(R.id.tv_title_3).text="品牌名称"
                        findViewById<TextView>(R.id.tv_title_4).text="商品重量"
                        findViewById<TextView>(R.id.tv_good_type).setText(it.proCategoryTypeDesc)

                        // Fills tv_address when the address list arrives.
                        getAddress()
                        findViewById<LinearLayout>(R.id.layout_address).visibility=View.GONE
                        findViewById<LinearLayout>(R.id.layout_address).setOnClickListener(View.OnClickListener {
                        })
                        findViewById<TextView>(R.id.tv_game).text=it.proBrand
                        // The weight is shown with a "kg" suffix appended.
                        findViewById<TextView>(R.id.tv_client).text=it.proWeight.toString()+"kg"
                        // Without a sales figure, only the label is shown.
                        if (it.proSales==null){
                            findViewById<TextView>(R.id.tv_count).text="月销"
                        }else{
                            findViewById<TextView>(R.id.tv_count).text="月销"+it.proSales
                        }
                        findViewById<TextView>(R.id.tv_info).text=it.proDescription?:""
                    }
                    // Each detail image becomes a full-width ImageView. adjustViewBounds lets its
                    // height follow the image's aspect ratio, it gets a 10 dp top margin, and a
                    // placeholder shows while it loads. They are added to layout_detail, which the
                    // virtual branch hides, so they only appear for physical goods.
                    var desList = ArrayList<String>()
                    if (!it.proDetailImg.isNullOrEmpty()) {
                        desList.addAll(it.proDetailImg!!)
                    }
                    // Views are appended, not replaced. This is safe here only because initData
                    // runs once, from onCreate.
                    desList.forEach {
                        var view = ImageView(this@GoodInfoActivity)
                        var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                        layoutParams.topMargin=QMUIDisplayHelper.dp2px(this@GoodInfoActivity,10)
                        view.layoutParams = layoutParams
                        view.adjustViewBounds = true
                        findViewById<LinearLayout>(R.id.layout_detail).addView(view)
                        ImageUtils.loadImg(this@GoodInfoActivity,it,R.mipmap.mine_un_df_header,view)
                    }
                    // Sets the initial collect icon, text, color and click action from the
                    // server's flag; like and dislike swap all four after each success.
                    if (it.isCollection) {
                        findViewById<ImageView>(R.id.iv_like).setImageResource(R.mipmap.icon_like_select)
                        findViewById<TextView>(R.id.tv_like).text = "已收藏"
                        findViewById<TextView>(R.id.tv_like).setTextColor(Color.parseColor("#FA5D28"))
                        findViewById<LinearLayout>(R.id.layout_like).setOnClickListener {
                            dislike()
                        }
                    } else {
                        findViewById<ImageView>(R.id.iv_like).setImageResource(R.mipmap.icon_like)
                        findViewById<TextView>(R.id.tv_like).text = "收藏"
                        findViewById<TextView>(R.id.tv_like).setTextColor(Color.parseColor("#333333"))
                        findViewById<LinearLayout>(R.id.layout_like).setOnClickListener {
                            like()
                        }
                    }
                }
            }

            override fun onFail(exception: TinaException) {
                fail(exception)
            }
        }).request()
        // Fires right after the product request is queued, without waiting for its result.
        browse()
    }

    /**
     * Requests the first page of up to 20 addresses and shows one of them. An empty or missing
     * list leaves tv_address unchanged.
     */
    fun getAddress(){
        AddressListContract.Request().apply {
            pageIndex=0
            pageSize=20
        }.also {
            Tina.build().deamon(this).call(it).callBack(object :TinaSingleCallBack<AddressListContract.Response>{
                override fun onSuccess(response: AddressListContract.Response?) {
                    var list = response?.data?.list
                    if (!list.isNullOrEmpty()) {
                        // The entry with addDefault == 1 wins, otherwise the first entry. For
                        // [A(0), B(1)] the result is B; for [A(0), C(0)] it is A.
                        var defaultAddress = list.find { it.addDefault==1 }?: list[0]
                        findViewById<TextView>(R.id.tv_address).text = defaultAddress.receiveAddress
                    }
                }

                override fun onFail(exception: TinaException) {
                    fail(exception)
                }
            }).request()
        }
    }

    /**
     * Sends a browse record for this id. Both success and failure are ignored, so it never affects
     * the screen.
     */
    fun browse() {
        Tina.build().call(BrowseAddContract.Request().apply { id = this@GoodInfoActivity.id!! })
            .callBack(object : TinaSingleCallBack<BrowseAddContract.Response> {
                override fun onSuccess(response: BrowseAddContract.Response?) {
                }

                override fun onFail(exception: TinaException) {
                }
            }).request()
    }

    /**
     * Marks the product as collected. Only after success do the icon, text and color switch, and
     * the listener is rebound to dislike so the next tap reverses it. On failure the UI stays as
     * it was and fail handles the error.
     */
    fun like() {
        Tina.build().startCallBack(TinaStartCallBack {
            showLoading()
        }).endCallBack(TinaEndCallBack {
            hideLoading()
        }).call(CollectAddContract.Request().apply {
            id = this@GoodInfoActivity.id!!
        }).callBack(object : TinaSingleCallBack<CollectAddContract.Response> {
            override fun onSuccess(response: CollectAddContract.Response?) {
                findViewById<ImageView>(R.id.iv_like).setImageResource(R.mipmap.icon_like_select)
                findViewById<TextView>(R.id.tv_like).text = "已收藏"
                findViewById<TextView>(R.id.tv_like).setTextColor(Color.parseColor("#FA5D28"))
                findViewById<LinearLayout>(R.id.layout_like).setOnClickListener {
                    dislike()
                }
            }

            override fun onFail(exception: TinaException) {
                fail(exception)
            }
        }).request()
    }

    /**
     * Mirror of like. On success it restores the uncollected icon, text and gray color, and
     * rebinds the listener to like.
     */
    fun dislike() {
        Tina.build().startCallBack(TinaStartCallBack {
            showLoading()
        }).endCallBack(TinaEndCallBack {
            hideLoading()
        }).call(CollectAddContract.Request().apply {
            id = this@GoodInfoActivity.id!!
        }).callBack(object : TinaSingleCallBack<CollectAddContract.Response> {
            override fun onSuccess(response: CollectAddContract.Response?) {
                findViewById<ImageView>(R.id.iv_like).setImageResource(R.mipmap.icon_like)
                findViewById<TextView>(R.id.tv_like).text = "收藏"
                findViewById<TextView>(R.id.tv_like).setTextColor(Color.parseColor("#333333"))
                findViewById<LinearLayout>(R.id.layout_like).setOnClickListener {
                    like()
                }
            }

            override fun onFail(exception: TinaException) {
                fail(exception)
            }
        }).request()
    }

    /**
     * Sends good's own id rather than the intent id, so it relies on the product having loaded;
     * the click handler checks this through its stock check.
     */
    private fun addCar() {
        Tina.build().startCallBack(TinaStartCallBack {
            showLoading()
        }).endCallBack(TinaEndCallBack {
            hideLoading()
        }).call(AddCarContract.Request().apply {
            id = this@GoodInfoActivity.good!!.id!!
        }).callBack(object : TinaSingleCallBack<CollectDelContract.Response> {
            override fun onSuccess(response: CollectDelContract.Response?) {
                Log.e("addcar", "response==" + response);

                // Only result code "30004" is treated as a rejection, and the server's message is
                // shown. Any other code, including a null response, shows the success toast and
                // posts CarUpdateEvent so listeners can refresh the cart.
                if (response?.resultCode.equals("30004")) {
                    ToastUtils.show(response?.resultMessage)
                } else {
                    ToastUtils.show("添加成功，在购物车等你")
                    EventBus.getDefault().post(CarUpdateEvent())
                }

            }

            override fun onFail(exception: TinaException) {
                // Falls back to a fixed cart-failure message when the exception has no errorMsg.
                ToastUtils.show(exception?.errorMsg ?: "添加购物车失败")
            }
        }).request()
    }

    /**
     * Hands the order screen the product id as "goodId" along with "type" = 0; quantity and
     * address are not passed from here.
     */
    private fun buy() {
        startActivity(Intent(this,OrderConfirmActivity::class.java).apply {
            putExtra("goodId",good!!.id)
            putExtra("type",0)
        })
    }

    /**
     * Binds one banner page. initView is left empty because updateUI looks up iv_icon each time a
     * page is bound.
     */
    inner class LocalImageHolderView(itemView: View) : Holder<String>(itemView) {

        override fun initView(itemView: View) {
        }

        override fun updateUI(data: String) {
            val imageView: ImageView = itemView.findViewById(R.id.iv_icon)
            // Passes the URL to Glide unchanged, including the empty string the banner falls back
            // to when the product has no images.
            Glide.with(itemView.context).load(data).into(imageView)
        }
    }

}
