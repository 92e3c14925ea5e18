/*
 * Describes one catalog product with mutable nullable fields for price, stock, sales, image lists
 * and text attributes. fastjson annotations sit on the two Boolean flags. proPrice is an Int here,
 * while the cart item keeps its price as a Float.
 */
package com.cyvirel.zzyzj.model

import com.alibaba.fastjson.annotation.JSONField

class Product {
    /*商品创建时间*/
    var createTime: String? = null
    /*商品主键ID*/
    var id:Int? = null
    /*商品轮播图*/
    var proBannerImg:List<String>? = null
    /*商品品牌*/
    var proBrand:String? = null
    /*商品浏览数*/
    var proBrowse:Int? = null
    /*商品分类*/
    var proCategoryType:String? = null
    /*商品分类名称*/
    var proCategoryTypeDesc:String? = null
    /*商品描述*/
    var proDescription:String? = null
    /*商品详情图*/
    var proDetailImg:List<String>? = null
    /*商品标签*/
    var proKeyword:String? = null
    /*商品来源*/
    var proFrom:String? = null
    /*商品图片*/
    var proImage:List<String>? = null
    /*商品参数*/
    var proInfo:String? = null
    /*商品列表图*/
    var proListImg:List<String>? = null
    /*商品名称*/
    var proName:String? = null
    /*商品售价*/
    var proPrice:Int? = null
    /*商品小游戏*/
    var proGame:String? = null
    /*商品库存*/
    var proStock:Int? = null
    /*商品销量*/
    var proSales:Int? = null
    /*商品重量*/
    var proWeight:String? = null
    /*商品到期时间*/
    var proExpireDate:String? = null
    /*是否是虚拟物品*/
    @JSONField(name = "isVirtualGoods")
    var isVirtualGoods:Boolean? = false
    /*是否收藏*/
    @JSONField(name = "isCollection")
    var isCollection:Boolean? = false

    /*商品服务*/
    var proService:String? = null
}
