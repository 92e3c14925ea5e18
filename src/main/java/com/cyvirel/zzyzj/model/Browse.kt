package com.cyvirel.zzyzj.model

/**
 * One browse-history record.
 */
class Browse {
    /*记录ID*/
    var id: Int? = null
    /*商品主键ID*/
    var proId: Int? = null
    /*浏览时间 yyyy-MM-dd HH:mm:ss*/
    var browseTime: String? = null
    /*商品图片*/
    var proImage: List<String>? = null
    /*商品名称*/
    var proName: String? = null
    /*商品售价*/
    var proPrice: Int? = null
}
