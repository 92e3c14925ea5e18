/*
 * Changes the quantity of one cart entry, sent as cartId and proNum; the Response adds nothing
 * beyond BaseResponse.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

/**
 * desc: 作用：修改购物车商品数量
 */
interface UpdateCarContract {

    @Post("/cart/updateCart")//API地址
    class Request : BaseRequest() {
        var cartId: Int = 0
        var proNum: Int = 0
    }

    class Response:BaseResponse(){

    }
}
