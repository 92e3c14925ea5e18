/*
 * Fetches a list of pictures, each with a url and an optional title; the request carries no fields
 * of its own.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface PictureListContract {

    @Post("/content/pictures")
    class Request : BaseRequest() {
    }

    class Response : BaseResponse() {
        var data: List<PictureInfo>? = null
    }

    class PictureInfo {
        /**
         * Empty rather than null when unset.
         */
        var url: String = ""
        var title: String? = null
    }
}
