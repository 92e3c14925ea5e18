/*
 * Queries a payment result: the Request carries the order number and the Response returns the
 * matching order as an OrderInfo in data.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse
import com.cyvirel.zzyzj.model.OrderInfo

/**
 * desc: 作用：查询支付结果
 */
interface QueryPayOrderContract {

    @Post("/pay/order/query")//API地址
    class Request : BaseRequest() {
        var orderNo: String? = null
    }

    class Response : BaseResponse() {
        var data: OrderInfo? = null

    }
}
