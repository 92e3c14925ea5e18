/*
 * Registers an account with phone, SMS code, messageNo and password; the reply carries a
 * LoginResp, so the new account comes back already logged in.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface RegisterContract {

    @Post("/user/register")
    class Request : BaseRequest() {
        var phone: String? = null
        var verifyCode: String? = null
        var messageNo: String? = null
        var password: String? = null
    }

    class Response : BaseResponse() {
        var data: AutoLoginContract.LoginResp? = null
    }
}
