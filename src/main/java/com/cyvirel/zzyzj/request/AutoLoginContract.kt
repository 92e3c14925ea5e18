/*
 * Sends wxOpenId to POST /user/auth/autoLogin and reads the token from LoginResp; data stays null
 * if the reply has none.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface AutoLoginContract {

    @Post("/user/auth/autoLogin")
    class Request : BaseRequest() {

        var wxOpenId: String? = null
    }

    class Response : BaseResponse() {

        var data: LoginResp? = null
    }

    //登录返回实体
    class LoginResp {

        var token: String? = null
    }
}
