/*
 * Fetches one page of money records, optionally narrowed by orderType and integralType; the reply
 * holds that page's Money list and the total.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse
import com.cyvirel.zzyzj.model.Money

interface MoneyListContract {

    @Post("/order/query/money/list")
    class Request : BaseRequest() {
        var orderType: Int? = null//空为全部
        /**
         * Defaults to the first page.
         */
        var pageIndex: Int = 1
        var integralType: String? = null//"0" 星豆 "1" 星运豆
    }

    class Response : BaseResponse() {
        var data: DataBean? = null

        class DataBean {
            var list: List<Money>? = null
            var total: Int? = null
        }
    }
}
