/*
 * Records that the user viewed one product; the reply holds nothing beyond the BaseResponse
 * fields.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface BrowseAddContract {

    @Post("/pro/addBrowse")
    class Request : BaseRequest() {
        var id: Int = 0//商品id
    }

    class Response : BaseResponse() {

    }
}
