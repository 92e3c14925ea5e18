/*
 * Describes the POST that deletes one receiving address by receivingId; the reply adds nothing to
 * BaseResponse.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface AddressDeleteContract {

    @Post("/user/receiving/address/delete")
    class Request : BaseRequest() {
        var receivingId: Int? = null
    }

    class Response : BaseResponse() {

    }
}
