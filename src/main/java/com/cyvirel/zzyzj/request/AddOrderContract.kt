/*
 * Describes the POST to /order/addToOrder, whose reply adds nothing to BaseResponse; one request
 * carries a points total plus one Order per product line.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface AddOrderContract {

    @Post("/order/addToOrder")
    class Request : BaseRequest() {
        /**
         * Starts at 0, not null, so it holds 0 unless the caller sets it.
         */
        var totalIntegral: Int? = 0
        var orderInfos : List<Order>? = null
    }


    class Response : BaseResponse() {
    }

    class Order {
        var proId: Int? = null
        var proNum: Int? = null
        var orderRemark: String? = null
        var receivingId: Int? = null
        var cartId: Int? = null
    }
}
