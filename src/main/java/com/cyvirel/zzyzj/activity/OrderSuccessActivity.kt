/*
 * Confirmation screen that links to the order list and, on start, fetches the current user to
 * refresh the shared HxCache fields and show the remaining balance. initView wires the buttons
 * before initUser sends the request, and the callback updates views asynchronously.
 */
package com.cyvirel.zzyzj.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tpa.client.tina.Tina
import com.tpa.client.tina.TinaException
import com.tpa.client.tina.callback.TinaSingleCallBack
import com.cyvirel.zzyzj.HxCache
import com.cyvirel.zzyzj.R
import com.cyvirel.zzyzj.core.BaseActivity
import com.cyvirel.zzyzj.request.UserInfoContract
import kotlinx.android.synthetic.main.activity_order_success.*

class OrderSuccessActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_success)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initView()
        initUser()
    }

    fun initView() {
        topbar.setTitle("星豆兑换")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // No "type" extra is passed, so MyOrderActivity reads 0 and opens on its first page.
        tv_go.setOnClickListener {
            startActivity(Intent(this, MyOrderActivity::class.java))

            // Finishing here means going back from the order list skips this screen.
            finish()

        }

    }
    private fun initUser() {
        val request = UserInfoContract.Request()

        Tina.build().call(request)
                .callBack(object : TinaSingleCallBack<UserInfoContract.Response> {
                    override fun onSuccess(response: UserInfoContract.Response?) {
                        // A null response or data leaves both the cache and the balance label
                        // unchanged.
                        if (response?.data != null) {
                            // Null text fields are stored as empty strings; availableIntegral is
                            // copied as received.
                            HxCache.userNickName = response.data!!.userNickName ?: ""
                            HxCache.phone = response.data!!.phone ?: ""
                            HxCache.headImg = response.data!!.headImg ?: ""
                            HxCache.sex = response.data!!.sex ?: ""
                            HxCache.availableIntegral = response.data!!.availableIntegral
                            HxCache.belongToInvitationCode = response.data!!.belongToInvitationCode ?: ""

                            // fromHtml colors only the balance number inside the label.
                            tv_limit.text = Html.fromHtml("您当前剩余星豆为<font color='#FA5D28'>${response.data!!.availableIntegral}</font>")

                        }

                    }

                    override fun onFail(exception: TinaException) {

                    }

                }).request()
    }

}
