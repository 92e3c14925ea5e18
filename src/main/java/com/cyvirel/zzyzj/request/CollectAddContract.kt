package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

/**
 * The server toggles: a second call with the same id removes the favourite.
 */
interface CollectAddContract {

    @Post("/pro/addCollection")
    class Request : BaseRequest() {
        var id: Int = 0//商品id
    }

    class Response : BaseResponse() {

    }
}
