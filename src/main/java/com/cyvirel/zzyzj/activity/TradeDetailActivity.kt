/*
 * Shows the details of one order. The order id and a type flag come from the launching intent.
 * initData then sends an OrderInfoContract request through Tina, showing the loading indicator in
 * the start callback and hiding it in the end callback. On success it copies the response fields
 * into text views. The extras must be read before initData runs, because the request is built from
 * id and type.
 */
package com.cyvirel.zzyzj.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaEndCallBack
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.tpa.client.tina.callback.TinaStartCallBack
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.request.OrderInfoContract
import kotlinx.android.synthetic.main.activity_trade_detail.*

class TradeDetailActivity : BaseActivity() {
    var id: String? = null
    var type: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trade_detail)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
        id = intent.getStringExtra("id")
        // getIntExtra falls back to 1, so a launch without a "type" extra is treated like type 1.
        type = intent.getIntExtra("type", 1)
        initData()
    }

    fun initView() {

        topbar.setTitle("交易明细")
        topbar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
    }


    private fun initData() {
        Tina.build().startCallBack(object : TinaStartCallBack {
            override fun start() {
                showLoading()
            }
        }).endCallBack(object : TinaEndCallBack {
            override fun end() {
                hideLoading()
            }
        })
            .call(OrderInfoContract.Request().apply {
                // this@TradeDetailActivity picks the activity's id explicitly, because inside
                // apply the receiver is the request.
                orderId = this@TradeDetailActivity.id
                // Type 1 sends integralType "0", and any other value sends "1". For example, type
                // 2 gives "1".
                if (type == null || type != 1) {
                    integralType = "1"
                } else {
                    integralType = "0"
                }
            })
            .callBack(object : TinaSingleCallBack<OrderInfoContract.Response> {
                override fun onSuccess(response: OrderInfoContract.Response?) {
                    // Any exception while filling the views is caught and printed, so views set
                    // before the failure keep their new text.
                    try {
                        // When data is null, no view is touched and the screen keeps its layout
                        // contents.
                        if(response?.data!=null){
                            Log.e("ordertype", "backdata=" + response!!.data!!.orderStatusDesc.toString() + "")

                            findViewById<TextView>(R.id.tdt_one_val_view).setText(response!!.data!!.orderStatusDesc)
                            findViewById<TextView>(R.id.tdt_two_val_view).setText(response!!.data!!.orderTypeDesc)
                            findViewById<TextView>(R.id.tdt_three_val_view).setText(response!!.data!!.orderName)
                            findViewById<TextView>(R.id.tdt_four_val_view).setText(response!!.data!!.payTime)
                            findViewById<TextView>(R.id.tdt_five_val_view).setText(response!!.data!!.id)
                            // An involvingIntegral of 0 hides the score view. Any other value
                            // shows involvingIntegralDesc in it.
                            if (response!!.data!!.involvingIntegral == 0) {
                                findViewById<TextView>(R.id.tdt_score).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tdt_score).setText(response!!.data!!.involvingIntegralDesc)
                            }
                            // orderName is written both here and in tdt_three_val_view.
                            findViewById<TextView>(R.id.tdt_name).setText(response?.data!!.orderName)
}

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onFail(exception: TinaException) {}
            })
            .request()
    }

}
