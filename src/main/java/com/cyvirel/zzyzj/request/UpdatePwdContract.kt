/*
 * Changes the password given the old one and the new one; the reply carries nothing beyond the
 * BaseResponse fields.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface UpdatePwdContract {

    @Post("/user/change/password")
    class Request : BaseRequest() {
        var oldPassword: String? = null
        var newPassword: String? = null
    }

    class Response : BaseResponse() {

    }
}
