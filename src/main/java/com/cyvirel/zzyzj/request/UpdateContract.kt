/*
 * Checks for an app update: the Request sends the current version with unicode and
 * otherAppChannel, and the Response returns a VersionModel in data.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

/**
 * desc: 作用：检查更新
 */
interface UpdateContract {

    @Post("/common/getAppVersion")//API地址
    class Request : BaseRequest() {
        /**
         * The version is sent as an Int, while the reply's version is a String.
         */
        var version: Int = 0
        var unicode: String? = null
        var otherAppChannel: Boolean = false
    }

    class Response : BaseResponse() {
        var data: VersionModel? = null

        override fun toString(): String {
            return "Response(data=$data)"
        }

    }

    class VersionModel {
        var version: String? = null
        var content: String? = null
        var urlAddress: String? = null
        /**
         * The flag is an Int rather than a Boolean and stays null when the reply has no such
         * field.
         */
        var forceUpdate: Int? = null

        override fun toString(): String {
            return "VersionModel(version=$version, content=$content, urlAddress=$urlAddress, forceUpdate=$forceUpdate)"
        }
    }
}
