/*
 * Describes one paged order-list call: the Request class, tagged with its POST path, carries the
 * filters and page position, and the Response wraps a DataBean whose list holds the OrderInfo
 * items next to its paging counters. Callers fill a Request, send it, then read data and its list.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse
import com.cyvirel.zzyzj.model.OrderInfo

/**
 * desc: 作用：订单列表
 */
interface OrderListContract {

    @Post("/order/getOrderInfo/list")//API地址
    class Request : BaseRequest() {
        /**
         * Both filters stay null unless the caller sets them.
         */
        var orderType: Int? = null
        var orderStatus: Int? = null
        /**
         * Pages start at index 0 unless the caller sets it, and page size defaults to 10.
         */
        var pageIndex: Int = 0
        var pageSize: Int = 10
    }

    class Response : BaseResponse() {
        var data: DataBean? = null

        class DataBean{
            var pageNum: Int? = null
            var pageSize: Int? = null
            var total: Int? = null
            var pages: Int? = null
            var list: List<OrderInfo>? = null
            var size: Int? = null
            var startRow: Int? = null
            var endRow: Int? = null
            var prePage: Int? = null
            var nextPage: Int? = null
            var isFirstPage: Boolean = false
            var isLastPage: Boolean = false
            var hasPreviousPage: Boolean = false
            var hasNextPage: Boolean = false
            var navigatePages: Int? = null
            var navigatepageNums: MutableList<Int>? = null
            var navigateFirstPage: Int? = null
            var navigateLastPage: Int? = null
            var firstPage: Int? = null
            var lastPage: Int? = null
        }
    }
}
