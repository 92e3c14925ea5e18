/*
 * Logs in with account and password; a successful reply carries the same LoginResp as registration
 * and phone binding.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface LoginPwdContract {

    @Post("/user/login/password")
    class Request : BaseRequest() {
        var account: String? = null//手机号
        var password: String? = null
    }

    class Response : BaseResponse() {
        var data: AutoLoginContract.LoginResp? = null
    }
}
