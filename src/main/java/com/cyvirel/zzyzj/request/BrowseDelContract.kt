/*
 * Removes, through POST /pro/browse/del, every entry whose id is in delIds in one call; the reply
 * adds nothing to BaseResponse.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface BrowseDelContract{

    @Post("/pro/browse/del")
    class Request : BaseRequest() {
        var delIds : List<Int>? = null
    }

    class Response : BaseResponse() {
    }
}
