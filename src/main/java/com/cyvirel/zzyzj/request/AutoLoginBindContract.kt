/*
 * Binds an account to a phone number with an SMS code, sending the profile fields and wxOpenId
 * together; the reply carries the same LoginResp as password login and registration.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface AutoLoginBindContract {

    @Post("/user/auth/bindRegister")
    class Request : BaseRequest() {
        var verifyCode: String? = null
        /**
         * Sent with verifyCode; MsgContract's reply carries a field of the same name.
         */
        var messageNo: String? = null
        var headImg: String? = null
        var nickName: String? = null
        var phone: String? = null
        var wxOpenId: String? = null
        var invitationCode: String? = null
        var sex: String? = null//"1" 男 "2" 女
    }

    class Response : BaseResponse() {
        var data: AutoLoginContract.LoginResp? = null
    }
}
