/*
 * Describes the POST that fetches one receiving address by id; the reply wraps it in AddressModel,
 * whose field names differ from those in the add and update requests.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface AddressDetailContract {

    @Post("/user/receiving/address/detail")
    class Request : BaseRequest() {
        var receivingId: Int? = null
    }

    class Response : BaseResponse() {

        var data : AddressModel? = null
    }

    class  AddressModel{
        var receiveName : String? = null
        var receiveTelephone : String? = null//收货人手机号
        var receiveAddress : String? = null//收货地址

        var id : Int? = null//地址id
        var addTag : String? = null //标签
        /**
         * Starts at 0, outside both 1 and 2, until a reply sets it.
         */
        var addDefault : Int  = 0 //是否默认 1是  2非
    }
}
