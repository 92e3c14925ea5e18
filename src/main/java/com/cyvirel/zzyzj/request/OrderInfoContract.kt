/*
 * Posts orderId and integralType to /order/getOrderInfo/detail and reads the order into the shared
 * OrderInfo model. Both fields are strings here, while other ids in these files are Int.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse
import com.cyvirel.zzyzj.model.OrderInfo

interface OrderInfoContract {

    @Post("/order/getOrderInfo/detail")
    class Request : BaseRequest() {
        var orderId : String? = null
        var integralType : String? = null
    }

    class Response : BaseResponse() {

        var  data : OrderInfo? = null
    }

}
