/*
 * Posts a paged request to /user/receiving/address/list, starting at pageIndex 0 with 20 per page,
 * and reads data.list as AddressModel entries.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface AddressListContract {

    @Post("/user/receiving/address/list")
    class Request : BaseRequest() {
        var pageIndex: Int = 0
        var pageSize: Int = 20
    }

    class Response : BaseResponse() {
        /**
         * Both data and its list may be null, so readers check each before use.
         */
        var data: DataBean? = null

        class DataBean {
            var list: List<AddressModel>? = null
        }
    }

    class AddressModel {
        var id: Int? = null
        var addDefault: Int = 0//是否默认 1是
        var addTag: String? = null
        var receiveAddress: String? = null
        var receiveName: String? = null
        var receiveTelephone: String? = null
    }
}
