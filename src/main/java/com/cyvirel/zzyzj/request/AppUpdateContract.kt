/*
 * Sends unicode by GET to /common/getAppUrl and reads back a VersionModel with version, notes,
 * download address and force flag. Both toString overrides serve only to print the reply.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Get
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface AppUpdateContract {

    @Get("/common/getAppUrl")
    class Request : BaseRequest() {
        var unicode : Int = 0
    }

    class Response : BaseResponse() {

        var data: VersionModel? = null

        override fun toString(): String {
            return "Response(data=$data)"
        }
    }


    class VersionModel {

        var version: String? = null

        //版本版本信息
        var content: String? = null

        //下载地址
        var urlAddress: String? = null

        //是否强制更新 1: 是 0:否
        var forceUpdate: Int? = null

        /**
         * Lists every field, so a printed reply shows the whole version record.
         */
        override fun toString(): String {
            return "VersionModel(version=$version, content=$content, urlAddress=$urlAddress, forceUpdate=$forceUpdate)"
        }
    }


}
