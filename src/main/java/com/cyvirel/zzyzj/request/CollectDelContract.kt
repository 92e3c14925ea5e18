/*
 * Removes several collection entries at once by posting their ids in delIds; the reply adds
 * nothing to BaseResponse.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface CollectDelContract {

    @Post("/pro/collection/del")
    class Request : BaseRequest() {
        var delIds: List<Int>? = null
    }

    class Response : BaseResponse() {

    }
}
