/*
 * Shows the details of one order whose id arrives as the "id" intent extra. onCreate sets up the
 * top bar, stores the id and calls initData, which requests the order through Tina and fills the
 * views in one of two ways depending on whether the order has a receiver (userReceivingResp).
 * Without a receiver, a non-cancelled order of virtual goods also calls getSecret, which fetches
 * card secrets and adds one row per secret through setOrderCard. With a receiver, an order in
 * status 5 gets a confirm-receipt button that leads through ConfirmDialog to receiveOrder. On
 * success, receiveOrder calls initData again and posts RefreshOrderListEvent. All three requests
 * show and hide a loading indicator, and their results reach the views only through callbacks.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.core.BaseApplication
import com.cyvirel.zzyzj.event.RefreshOrderListEvent
import com.cyvirel.zzyzj.request.OrderECardContract
import com.cyvirel.zzyzj.request.OrderInfoContract
import com.cyvirel.zzyzj.request.ReceiveOrderContract
import com.cyvirel.zzyzj.utils.CopyUtil
import com.cyvirel.zzyzj.utils.ImageUtils
import com.cyvirel.zzyzj.view.ConfirmDialog
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

/**
 * Relies on BaseActivity for showLoading, hideLoading and fail, which the three request chains
 * call from their start, end and failure callbacks.
 */
class OrderInfoActivity : BaseActivity() {

    /**
     * Set once in onCreate from the "id" extra and null when the extra is missing. initData sends
     * it as the order id, and the confirm-receipt dialog passes it to receiveOrder.
     */
    var id: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_info)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
        // Must run before initData, because initData reads this field while building its request;
        // in the other order the request would carry a null order id.
        id = intent.getStringExtra("id")
        initData()
    }

    fun initView() {
        // Both calls look up the same top bar: one sets the title, the other adds a back button
        // that calls onBackPressed.
        findViewById<QMUITopBar>(R.id.topbar).setTitle("订单详情")
        findViewById<QMUITopBar>(R.id.topbar)
            .addLeftBackImageButton()
            .setOnClickListener { onBackPressed() }
    }

    private fun  getSecret(orderId:String){
        // Loading is shown and hidden on whatever activity BaseApplication reports as current, not
        // on this one, so the cast requires that activity to be a BaseActivity when the callbacks
        // run.
        Tina.build().startCallBack {
            (BaseApplication.getCurActivity() as BaseActivity).showLoading()
        } .endCallBack{
            (BaseApplication.getCurActivity() as BaseActivity).hideLoading()
        }
            .call(OrderECardContract.Request().apply {
                // Unlike initData, the id comes from the argument, which initData passes as
                // order.id from the loaded order.
                this.orderId = orderId
            })
            .callBack(object : TinaSingleCallBack<OrderECardContract.Response> {
                override fun onSuccess(response: OrderECardContract.Response?) {
                    Log.e("orderINfo",".....000........")
                    // A response without data and data without card secrets lead to the same
                    // screen: tv_kd shows the fixed waiting notice and the card list layout is
                    // hidden.
                    if (response?.data == null) {
                        val tvKd = findViewById<TextView>(R.id.tv_kd)
                        tvKd.text = "卡密正在输出中，平台将于24小时内发放到账，请耐心等待。"
                        Log.e("orderINfo",".....one........")
                        tvKd.visibility = View.VISIBLE
                        val layout:LinearLayout = findViewById(R.id.tv_card_pwd_layout)
                        layout.visibility=View.GONE

                    } else {
                        val cardSecrets = response.data?.cardSecrets
                        // isNullOrEmpty treats a null list and an empty list alike, so both fall
                        // into the notice branch.
                        if (cardSecrets.isNullOrEmpty()) {
                            val tvKd = findViewById<TextView>(R.id.tv_kd)
                            tvKd.text = "卡密正在输出中，平台将于24小时内发放到账，请耐心等待。"
                            Log.e("orderINfo",".....two........")
                            val layout:LinearLayout = findViewById(R.id.tv_card_pwd_layout)
                            layout.visibility=View.GONE
                            tvKd.visibility = View.VISIBLE
                        }else{
                            // Shows the card list and hides tv_kd, the reverse of the two notice
                            // branches.
                            val layout:LinearLayout = findViewById(R.id.tv_card_pwd_layout)
                            layout.visibility=View.VISIBLE
                            val tvKd = findViewById<TextView>(R.id.tv_kd)
                            tvKd.visibility = View.GONE
                            // One row is inflated per secret and appended in list order. For
                            // example, two secrets add two rows after any children the layout
                            // already holds; existing children are not removed first.
                            cardSecrets.forEach {
                                // Inflating with a null parent means the row's root layout
                                // parameters are not applied from a parent; addView then gives it
                                // the container's defaults.
                                val itemView = LayoutInflater.from(this@OrderInfoActivity).inflate(R.layout.item_ecard_content, null)
                                setOrderCard(it,itemView)
                                findViewById<LinearLayout>(R.id.tv_card_pwd_layout).addView(itemView)
                            }
                        }
                    }
                }
                // A failure is shown; the notice and card list keep their previous state.
                override fun onFail(exception: TinaException) {
                    fail(exception)
                }
            })
            .request()
    }

    //订单卡密
    private fun setOrderCard(content: String, view: View) {
        // Looks the two text views up inside the inflated row, not the activity, so each row's
        // copy button is bound to its own secret.
        val contentView = view.findViewById<TextView>(R.id.e_card_content_view)
        val copyView = view.findViewById<TextView>(R.id.e_card_copy_view)
        contentView.text = content
        copyView.setOnClickListener {
            // The toast appears only when CopyUtil.copyStr returns true; a false result shows
            // nothing.
            if (CopyUtil.copyStr(content, this)) {
                ToastUtils.show("复制成功")
            }
        }
    }

    private fun initData() {
        // Unlike getSecret and receiveOrder, loading is shown and hidden on this activity directly
        // rather than on the current one.
        Tina.build().startCallBack {
            showLoading()
        } .endCallBack{
            hideLoading()
        }
            .call(OrderInfoContract.Request().apply {
                this.orderId = id
            }).callBack(object :TinaSingleCallBack<OrderInfoContract.Response>{
                override fun onSuccess(response: OrderInfoContract.Response?) {
                    // A null response or null data leaves every view as the layout defined it,
                    // with no message.
                    if (response?.data != null){
                        // Every !! below can throw on a null. The catch only prints the trace, so
                        // fields after the failing line keep their layout defaults.
                        try {
                            val order = response.data!!
                            Log.e("ordertype","backdata="+order.orderStatusDesc)
                            val tvState = findViewById<TextView>(R.id.tv_state)
                            tvState.text = order.orderStatusDesc
                            //订单状态提示
                            when (order.orderStatus) {
                                2 -> {
                                    findViewById<TextView>(R.id.tv_state_txt).text = "您的订单已完成，如有问题可以联系客服。"
                                }
                                3 -> {
                                    findViewById<TextView>(R.id.tv_state_txt).text = "您的订单已取消交易。"
                                }
                                5 -> {
                                    findViewById<TextView>(R.id.tv_state_txt).text = "您的订单已发货，15天后将自动确认收货，请到货后尽快查收。"
                                }
                                1 -> {
                                    findViewById<TextView>(R.id.tv_state_txt).text = ""
                                }
                                4 ->{
                                    findViewById<TextView>(R.id.tv_state_txt).text = "您的订单已支付完成，正在等待发货。"
                                }
                            }

                            // The branch without a receiver hides the address card and the tv_ok
                            // button, so no confirm or re-exchange action is offered here.
                            if (order.userReceivingResp == null) {
                                findViewById<QMUIRoundRelativeLayout>(R.id.layout_person).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_good_name).text = order.orderName
                                findViewById<TextView>(R.id.tv_ok).visibility = View.GONE
                                val tvPayTime = findViewById<TextView>(R.id.tv_pay_time)
                                tvPayTime.text = order.payTime
                                val tvPayType = findViewById<TextView>(R.id.tv_pay_type)
                                // A null payWay falls back to a fixed label, and a null remark to
                                // an empty string.
                                tvPayType.text = order.payWay ?: "星豆兑换"
                                val tvRemark = findViewById<TextView>(R.id.tv_remark)
                                tvRemark.text = order.orderRemark ?: ""
                                val tvId = findViewById<TextView>(R.id.tv_id)
                                tvId.text = order.id
                                // proNum decides both the count row and tv_num further down. For
                                // example, proNum 3 gives "3件" here and "X3" in tv_num, while null
                                // hides both.
                                if (order.proNum == null) {
                                    findViewById<LinearLayout>(R.id.order_info_goods_num).visibility = View.GONE
                                } else {
                                    findViewById<LinearLayout>(R.id.order_info_goods_num).visibility = View.VISIBLE
                                    val tv_sum_num = findViewById<TextView>(R.id.tv_sum_num)
                                    tv_sum_num.text= order.proNum.toString() + "件"
                                }
                                val tvMoney = findViewById<TextView>(R.id.tv_money)
                                // payMoney wins when present, else involvingIntegral. For example,
                                // payMoney null and involvingIntegral 100 give "100星豆". Because of
                                // string concatenation, two nulls give "null星豆".
                                tvMoney.text = "" + (order.payMoney ?: order.involvingIntegral) + "星豆"
                                val tvCoast = findViewById<TextView>(R.id.tv_coast)
                                // tv_coast always uses involvingIntegral, even when tv_money shows
                                // payMoney.
                                tvCoast.text = "实付星豆：" + order.involvingIntegral
                                if (order.productResp?.proPrice== null){
                                    findViewById<TextView>(R.id.tv_price).visibility = View.GONE
                                }else {
                                    findViewById<TextView>(R.id.tv_price).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_price).text =
                                        "" + order.productResp?.proPrice
                                }
                                // In this branch the label is always set, whether or not the goods
                                // are virtual; the receiver branch sets it only for virtual goods.
                                findViewById<TextView>(R.id.tv_pay_type_sign).text ="卡密"
                                findViewById<TextView>(R.id.tv_type).text= order.productResp?.proCategoryTypeDesc
                                val tvCreateTime = findViewById<TextView>(R.id.tv_create_time)
                                // Falls back to payTime when createTime is null.
                                tvCreateTime.text = order.createTime ?: order.payTime

                                val tvNum = findViewById<TextView>(R.id.tv_num)
                                if (order.proNum == null) {
                                    tvNum.visibility = View.GONE
                                }else{
                                    tvNum.visibility = View.VISIBLE
                                    tvNum.text="X"+order.proNum.toString()
                                }
                                val tvTimeLimit = findViewById<TextView>(R.id.tv_time_limit)
                                tvTimeLimit.visibility = View.GONE

                                // Orders in status 3 skip this block, so layout_kd keeps its
                                // layout visibility and no card secrets are requested.
                                if (order.orderStatus != 3) {
                                    // layout_kd is shown either way, and only virtual goods start
                                    // getSecret. That request completes later and fills tv_kd or
                                    // the card list after this method has returned.
                                    if (order.productResp?.isVirtualGoods!!) {
                                        findViewById<LinearLayout>(R.id.layout_kd).visibility = View.VISIBLE
                                        getSecret(order.id!!)
                                    } else {
                                        findViewById<LinearLayout>(R.id.layout_kd).visibility = View.VISIBLE
                                    }
                                }
                                // The placeholder icon is chosen by the first matching substring
                                // of orderName, checked in this order. The image argument is the
                                // first proImage entry, or an empty string when the list is null
                                // or empty.
                                if (order.orderName!!.contains("竞猜")) {
                                    ImageUtils.loadImg(
                                        this@OrderInfoActivity,
                                        order.productResp?.proImage?.firstOrNull()
                                            ?: "",
                                        R.mipmap.icon_jingcai,
                                        findViewById<QMUIRadiusImageView>(R.id.iv_pro_icon)
                                    )
                                } else if (order.orderName!!.contains("盲盒")) {
                                    ImageUtils.loadImg(
                                        this@OrderInfoActivity,
                                        order.productResp?.proImage?.firstOrNull()
                                            ?: "",
                                        R.mipmap.icon_manghe,
                                        findViewById<QMUIRadiusImageView>(R.id.iv_pro_icon)
                                    )
                                } else {
                                    ImageUtils.loadImg(
                                        this@OrderInfoActivity,
                                        order.productResp?.proImage?.firstOrNull()
                                            ?: "",
                                        R.mipmap.icon_gold,
                                        findViewById<QMUIRadiusImageView>(R.id.iv_pro_icon)
                                    )
                                }
                            } else {
                                // With a receiver, tv_kd shows deliveryWay and the card list is
                                // hidden, so card secrets are never displayed in this branch.
                                val receiver = order.userReceivingResp!!
                                findViewById<TextView>(R.id.tv_person).text = receiver.receiveName
                                findViewById<TextView>(R.id.tv_phone).text = receiver.receiveTelephone
                                findViewById<TextView>(R.id.tv_address).text = receiver.receiveAddress
                                //快递
                                val tvKd = findViewById<TextView>(R.id.tv_kd)
                                tvKd.text = order.deliveryWay
                                val cardLayout = findViewById<LinearLayout>(R.id.tv_card_pwd_layout)
                                cardLayout.visibility = View.GONE
                                tvKd.visibility = View.VISIBLE

                                // Tapping the product row opens GoodInfoActivity with proId passed
                                // as a Serializable extra under "id".
                                findViewById<RelativeLayout>(R.id.layout_good).setOnClickListener {
                                    val intent = Intent(this@OrderInfoActivity,GoodInfoActivity::class.java)
                                    intent.putExtra("id", order.proId as Serializable?)
                                    startActivity(intent)
                                }
                                findViewById<TextView>(R.id.tv_type).text = order.productResp?.proCategoryTypeDesc
                                // Here virtual goods only change the tv_pay_type_sign label;
                                // layout_kd is shown in both cases and getSecret is not called.
                                if (order.productResp?.isVirtualGoods!!) {
                                    findViewById<LinearLayout>(R.id.layout_kd).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_pay_type_sign).text ="卡密"
                                } else {
                                    findViewById<LinearLayout>(R.id.layout_kd).visibility = View.VISIBLE
                                }
                                if (order.orderName!!.contains("竞猜")) {
                                    ImageUtils.loadImg(
                                        this@OrderInfoActivity,
                                        order.productResp?.proImage?.firstOrNull()
                                            ?: "",
                                        R.mipmap.icon_jingcai,
                                        findViewById<QMUIRadiusImageView>(R.id.iv_pro_icon)
                                    )
                                } else if (order.orderName!!.contains("盲盒")) {
                                    ImageUtils.loadImg(
                                        this@OrderInfoActivity,
                                        order.productResp?.proImage?.firstOrNull()
                                            ?: "",
                                        R.mipmap.icon_manghe,
                                        findViewById<QMUIRadiusImageView>(R.id.iv_pro_icon)
                                    )
                                } else {
                                    ImageUtils.loadImg(
                                        this@OrderInfoActivity,
                                        order.productResp?.proImage?.firstOrNull()
                                            ?: "",
                                        R.mipmap.icon_gold,
                                        findViewById<QMUIRadiusImageView>(R.id.iv_pro_icon)
                                    )
                                }
                                val tvGoodName = findViewById<TextView>(R.id.tv_good_name)
                                tvGoodName.text = order.productResp!!.proName
                                if (order.productResp?.proPrice== null){
                                    findViewById<TextView>(R.id.tv_price).visibility = View.GONE
                                }else {
                                    findViewById<TextView>(R.id.tv_price).visibility = View.VISIBLE
                                    val tvPrice = findViewById<TextView>(R.id.tv_price)
                                    tvPrice.text =
                                        "" + order.productResp?.proPrice
                                }
                                // Sets tv_state to the same value already assigned before the
                                // status switch.
                                tvState.text = order.orderStatusDesc
                                val tvNum = findViewById<TextView>(R.id.tv_num)

                                if (order.proNum == null) {
                                    tvNum.visibility = View.GONE
                                }else{
                                    tvNum.visibility = View.VISIBLE
                                    tvNum.text="X"+order.proNum.toString()
                                }
                                val tvRemark = findViewById<TextView>(R.id.tv_remark)
                                tvRemark.text = order.orderRemark ?: ""
                                val tvId = findViewById<TextView>(R.id.tv_id)
                                tvId.text = order.id
                                val tvCreateTime = findViewById<TextView>(R.id.tv_create_time)
                                tvCreateTime.text = order.createTime ?: order.payTime

                                val tvPayTime = findViewById<TextView>(R.id.tv_pay_time)
                                tvPayTime.text = order.payTime
                                val tvPayType = findViewById<TextView>(R.id.tv_pay_type)
                                tvPayType.text = order.payWay ?: "星豆兑换"

                                // Same count-row rule as in the no-receiver branch: proNum null
                                // hides order_info_goods_num.
                                if (order.proNum == null) {
                                    findViewById<LinearLayout>(R.id.order_info_goods_num).visibility = View.GONE
                                } else {
                                    findViewById<LinearLayout>(R.id.order_info_goods_num).visibility = View.VISIBLE
                                    val tv_sum_num = findViewById<TextView>(R.id.tv_sum_num)
                                    tv_sum_num.text= order.proNum.toString() + "件"
                                }
                                val tvMoney = findViewById<TextView>(R.id.tv_money)
                                tvMoney.text = "" + (order.payMoney ?: order.involvingIntegral) + "星豆"
                                val tvCoast = findViewById<TextView>(R.id.tv_coast)
                                tvCoast.text = "实付星豆：" + order.involvingIntegral
                                // Status 5 turns tv_ok into a confirm-receipt button behind a
                                // ConfirmDialog. Every other status makes it a re-exchange button
                                // that opens OrderConfirmActivity with goodId set to proId and
                                // type 0.
                                if (order.orderStatus == 5) {
                                    findViewById<TextView>(R.id.tv_ok).text = "确认收货"
                                    findViewById<TextView>(R.id.tv_ok).setOnClickListener {
                                        ConfirmDialog(this@OrderInfoActivity)
                                            .setContent("确定已经收到宝贝了吗？")
                                            .setOnConfirmDialogListener(object :
                                                ConfirmDialog.OnConfirmDialogListener {
                                                override fun onConfirm() {
                                                // Passes the activity's id field, not order.id; it
                                                // runs only when the user confirms the dialog.
                                                receiveOrder(id!!)
                                                }
                                            })
                                            .show()
                                    }
                                } else {
                                    findViewById<TextView>(R.id.tv_ok).text = "再次兑换"
                                    findViewById<TextView>(R.id.tv_ok).setOnClickListener {
                                        val intent = Intent(this@OrderInfoActivity,OrderConfirmActivity::class.java)
                                        intent.putExtra("goodId", order.proId as Serializable?)
                                        intent.putExtra("type", 0)
                                        startActivity(intent)
                                    }
                                }
                            }
                        }catch (e: Exception){
                            // Only prints the trace; no toast or fail call follows, so the user
                            // sees a partly filled screen.
                            e.printStackTrace()
                        }
                    }
                }
                // A failed load is shown and leaves the screen with its layout defaults.
                override fun onFail(exception: TinaException) {
                    fail(exception)
                }
            }).request()
    }

    /**
     * Marks the order as received through ReceiveOrderContract and, on success, refreshes both
     * this screen and any subscribed order lists.
     */
    private fun receiveOrder(orderId: String){
        Tina.build().startCallBack {
            (BaseApplication.getCurActivity() as BaseActivity).showLoading()
        } .endCallBack{
            (BaseApplication.getCurActivity() as BaseActivity).hideLoading()
        }
            .call(ReceiveOrderContract.Request().apply {
                this.orderId = orderId
            })
            .callBack(object : TinaSingleCallBack<ReceiveOrderContract.Response> {
                override fun onSuccess(response: ReceiveOrderContract.Response?) {
                   // Reloads the order so the status, hint and tv_ok button reflect the new state
                   // returned by the server.
                   initData()
                    // Subscribers to RefreshOrderListEvent on the default EventBus receive this
                    // after the reload request has been started, not after it has finished.
                    EventBus.getDefault().post(RefreshOrderListEvent())
                }
                override fun onFail(exception: TinaException) {
                    // Unlike the other two requests, a failure here does not call fail(); it shows
                    // the server's errorMsg, or a fixed message when errorMsg is null.
                    ToastUtils.show(exception.errorMsg ?: "确认收货失败")
                }
            })
            .request()
    }
}
