/*
 * Fetches one page of favourites; each CollectPro pairs the favourite record's own id with the
 * product's id, name, price and image list, and every field may be null.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface CollectListContract {

    @Post("/pro/collection/list")
    class Request : BaseRequest() {
        var pageIndex: Int = 1
    }

    class Response : BaseResponse() {
        var data: DataBean? = null

        class DataBean {
            var list: MutableList<CollectPro>? = null
            var total: Int? = null
        }
    }

    class CollectPro {
        var id: Int? = null//收藏记录id
        var proId: Int? = null
        var proImage: List<String>? = null
        var proName: String? = null
        var proPrice: Int? = null
    }
}
