/*
 * Fetches user info with a Request that has no fields of its own; the Response wraps a DataBean
 * with phone, avatar, nickname, points, sex and invitation codes.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

/**
 * desc: 作用：获取用户信息
 */
interface UserInfoContract {

    @Post("/user/getUserInfo")//API地址
    class Request : BaseRequest() {
    }

    class Response : BaseResponse() {
        var data: DataBean? = null

        class DataBean {
            var phone: String? = null
            var headImg: String? = null
            var userNickName: String? = null
            /**
             * availableIntegral is a non-null Int that defaults to 0, while pastimeIntegral is
             * kept as a nullable String.
             */
            var availableIntegral = 0
            var pastimeIntegral:String?=null
            var sex: String? = null
            var belongToInvitationCode: String? = null
            var kocFlag: String? = null
            var kocInvitationCode: String? = null

            /**
             * The text covers only five fields; pastimeIntegral, the invitation codes and kocFlag
             * are left out.
             */
            override fun toString(): String {
                return "DataBean(availableIntegral=$availableIntegral, headImg=$headImg, phone=$phone, sex=$sex, userNickName=$userNickName)"
            }
        }

        override fun toString(): String {
            return "Response(data=$data)"
        }

    }
}
