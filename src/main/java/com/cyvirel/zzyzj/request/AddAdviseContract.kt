/*
 * Feedback request posted to /advise/add with contact and content; the reply adds nothing to
 * BaseResponse's result code and message.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface AddAdviseContract {

    @Post("/advise/add")
    class Request : BaseRequest() {
        var contact: String? = null
        var content: String? = null
    }

    class Response : BaseResponse() {

    }
}
