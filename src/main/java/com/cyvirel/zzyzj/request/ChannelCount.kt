/*
 * Reports a download through POST /common/addDownload; unicode is a String here but an Int in
 * AppUpdateContract.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface ChannelCount {

    @Post("/common/addDownload")
    class Request : BaseRequest() {
        var unicode: String? = null
    }

    class Response : BaseResponse() {

    }


}
