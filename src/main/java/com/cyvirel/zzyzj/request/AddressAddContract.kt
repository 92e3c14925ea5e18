/*
 * Describes the POST that adds a receiving address; the reply adds nothing to BaseResponse.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface AddressAddContract {

    @Post("/user/receiving/address/add")
    class Request : BaseRequest() {
        var receivingPhone: String? = null//收货人手机号
        var receivingName: String? = null //收货人名字
        var receivingAddress: String? = null//收货地址
        /**
         * Starts at 1, so a new address is marked default unless set to 2.
         */
        var defaultAdd: Int = 1//是否是默认地址 1 是 2 否
        var tag: String? = null //标签
    }

    class Response : BaseResponse() {

    }
}
