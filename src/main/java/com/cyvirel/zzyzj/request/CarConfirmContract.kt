/*
 * Posts the chosen cart ids to /cart/confirm/query and gets one ConfirmCar per line, joining
 * product details with cart data such as cartId, cartNum and selection state. Nothing here checks
 * that the reply matches the ids sent.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface CarConfirmContract {

    @Post("/cart/confirm/query")
    class Request : BaseRequest() {
        var cartIds : List<Int>? = null
    }

    class Response : BaseResponse() {

        var data :  List<ConfirmCar>? = null
    }


    class ConfirmCar {

        var id: Int? = null

        var proName: String? = null

        var proKeyword: String? = null

        var proImage: List<String>? = null

        var proInfo: String? = null

        var proService: String? = null

        var proStock: Int? = null

        /**
         * Float, so sums of prices can carry rounding error.
         */
        var proPrice: Float? = null

        var proSales: Int? = null

        var proBrowse: Int? = null

        var proDescription: String? = null

        var proCategoryType: String? = null

        var proCategoryTypeDesc: String? = null

        var createTime: String? = null

        var cartId: Int? = null

        var cartNum  : Int? = null

        var proGame : String? = null

        var  proId : Int? = null

        /**
         * Stays 1, selected, when the reply leaves it out.
         */
        var  selectState : Int  = 1 //1 选中;2 未选中

        /**
         * Stays false, not virtual, unless the reply says otherwise.
         */
        var  isVirtualGoods : Boolean  = false //是否虚拟商品 true是  false不是
    }
}
