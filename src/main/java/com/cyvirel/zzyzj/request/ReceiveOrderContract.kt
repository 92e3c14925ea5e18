/*
 * Confirms receipt of an order by its id; the Response adds no fields beyond those of
 * BaseResponse.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

/**
 * desc: 作用：确认收货
 */
interface ReceiveOrderContract {

    @Post("/order/confirm/receive")//API地址
    class Request : BaseRequest() {
        var orderId: String? = null
    }

    class Response:BaseResponse(){

    }
}
