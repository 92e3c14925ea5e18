/*
 * Posts an orderId to /order/getOrderInfo/eCard and gets the card secrets back inside DataBean.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface OrderECardContract {

    @Post("/order/getOrderInfo/eCard")
    class Request : BaseRequest() {
        var orderId : String? = null
    }

    class Response : BaseResponse() {

        var  data : DataBean? = null

        class DataBean {

            /**
             * One string per card, kept in the order the reply lists them.
             */
            var  cardSecrets : List<String>? = null
        }
    }
}
