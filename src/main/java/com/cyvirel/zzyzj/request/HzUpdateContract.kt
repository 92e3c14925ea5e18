/*
 * Asks the server about a newer app build. Request sends version and type, and the reply's
 * VersionModel carries the download url, the change text and integer flags. Both types override
 * toString, so a whole reply can be logged on one line.
 */
package com.cyvirel.zzyzj.request

import com.alibaba.fastjson.annotation.JSONField
import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface HzUpdateContract {

    @Post("/user/appInfo")
    class Request : BaseRequest() {
        var version: Int = 0//versionCode
        var type: Int = 0
    }

    class Response : BaseResponse() {
        var data: VersionModel? = null

        override fun toString(): String {
            return "Response(data=$data)"
        }
    }

    class VersionModel {
        var change: Int? = null
        var url: String? = null
        var content: String? = null
        var needUpdate: Int? = null

        /**
         * Read by callers through isForce(); the reply key is "isForce".
         */
        @JSONField(name = "isForce")
        var force: Int? = null

        /**
         * Returns the same value as force, for callers that ask by the reply's key name.
         */
        fun isForce(): Int? = force

        override fun toString(): String {
            return "VersionModel(change=$change, url=$url, content=$content, needUpdate=$needUpdate, isForce=$force)"
        }
    }
}
