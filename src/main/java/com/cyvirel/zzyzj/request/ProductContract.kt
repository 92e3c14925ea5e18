/*
 * Holds the product-detail call: a Request that names one product by id, and a flat Response whose
 * fields are the product's data, read directly off the response with no data wrapper.
 */
package com.cyvirel.zzyzj.request

import com.alibaba.fastjson.annotation.JSONField
import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

/**
 * desc: 作用：商品详情
 */
interface ProductContract {

    @Post("/pro/getProById")//API地址
    class Request : BaseRequest() {
        var id: Int = 0
    }

    class Response : BaseResponse() {
        var proName: String? = null
        var id: Int? = null
        var proPrice: Int? = null
        var proStock: Int? = null
        var proCategoryType: String? = null
        var proCategoryTypeDesc: String? = null
        var proImage: List<String>? = null
        var proDetailText: String? = null
        var proBrand: String? = null
        var proFrom: String? = null
        var proKeyword: String? = null
        var proDescription: String? = null
        var proService: String? = null
        var proGame: String? = null
        var proWeight: String? = null
        var proExpireDate: String? = null
        var proSales: Int? = null
        var proBrowse: Int? = null
        var proBannerImg: List<String>? = null
        var proInfo: String? = null
        var proDetailImg: List<String>? = null
        var proListImg: List<String>? = null
        var createTime: String? = null
        /**
         * JSONField pins the JSON key on the backing field, so the key stays isVirtualGoods
         * instead of the name fastjson would take from the isVirtualGoods getter with its is
         * prefix dropped; isCollection below is pinned the same way.
         */
        @field:JSONField(name = "isVirtualGoods")
        var isVirtualGoods: Boolean = false
        @field:JSONField(name = "isCollection")
        var isCollection: Boolean = false
    }
}
