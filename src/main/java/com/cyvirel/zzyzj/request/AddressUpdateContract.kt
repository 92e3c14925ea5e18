/*
 * Describes the POST that rewrites an existing receiving address, chosen by receivingId; the reply
 * adds nothing to BaseResponse.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface AddressUpdateContract {

    @Post("/user/receiving/address/update")
    class Request : BaseRequest() {
        var receivingPhone: String? = null //收货人手机号
        var receivingName: String? = null //收货人名字
        var receivingAddress: String? = null//收货地址
        /**
         * Non-null and starting at 1, so a caller that never sets it targets the address with id
         * 1.
         */
        var receivingId: Int = 1//地址id
        var defaultAdd: Int = 1//是否是默认地址 1 是 2 否
        var tag: String? = null //标签
    }

    class Response : BaseResponse() {

    }


}
