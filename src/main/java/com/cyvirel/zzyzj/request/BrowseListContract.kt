/*
 * Fetches one page of the user's browsing history; Response.data holds that page's Browse entries
 * and a total, both null when the server leaves them out.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse
import com.cyvirel.zzyzj.model.Browse

interface BrowseListContract {

    @Post("/pro/browse/list")
    class Request : BaseRequest() {
        /**
         * Defaults to the first page.
         */
        var pageIndex: Int = 1
    }

    class Response : BaseResponse() {
        var data: DataBean? = null

        class DataBean {
            var list: MutableList<Browse>? = null
            var total: Int? = null
        }
    }
}
