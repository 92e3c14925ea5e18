/*
 * Saves the user's nickname, avatar url and sex in one request; sex is an int here and holds 0
 * until it is set.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface UserUpdateContract {

    @Post("/user/updateUserInfo")
    class Request : BaseRequest() {
        var nickname: String? = null
        var headImg: String? = null
        var sex: Int = 0//1 男 2 女
    }

    class Response : BaseResponse() {

    }
}
