package com.cyvirel.zzyzj.model

/**
 * Fields start null except selectState, which starts at 1, and isVirtualGoods, which starts at
 * false. proPrice is a Float here, while Product.proPrice is an Int.
 */
class Car {
    /*商品数量*/
    var cartNum:Int? = null
    /*购物车主键ID*/
    var cartId:Int? = null
    /*创建时间*/
    var createTime: String? = null
    /*商品主键ID*/
    var proId:Int? = null
    /*商品浏览数*/
    var proBrowse:Int? = null
    /*商品分类*/
    var proCategoryType:String? = null
    /*商品分类名称*/
    var proCategoryTypeDesc:String? = null
    /*商品标签*/
    var proKeyword:String? = null
    /*商品服务*/
    var proService:String? = null
    /*商品售价*/
    var proPrice:kotlin.Float? = null

    /*选中状态*/
    var selectState:Int = 1
    /*商品名称*/
    var proName:String? = null
    /*商品描述*/
    var proDescription:String? = null
    /*是否是虚拟物品*/
    var isVirtualGoods:Boolean = false
    /*商品小游戏*/
    var proGame:String? = null
    /*商品库存*/
    var proStock:Int? = null
    /*商品销量*/
    var proSales:Int? = null
    /*商品图片*/
    var proImage:List<String>? = null
    /*商品参数*/
    var proInfo:String? = null
}
