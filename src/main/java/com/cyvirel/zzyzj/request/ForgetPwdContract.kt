/*
 * Resets a forgotten password: the phone, the SMS verifyCode with its messageNo, and the new
 * password go in one request, and the reply carries nothing else.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface ForgetPwdContract {

    @Post("/user/reSet/password")
    class Request : BaseRequest() {
        var phone: String? = null
        var verifyCode: String? = null
        var messageNo: String? = null
        var password: String? = null//新密码
    }

    class Response : BaseResponse() {

    }
}
