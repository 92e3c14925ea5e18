package com.cyvirel.zzyzj.model

/**
 * One points ledger record.
 */
class Money {
    /*交易时间 yyyy-MM-dd HH:mm:ss*/
    var orderTime: String? = null
    /*交易名称*/
    var orderName: String? = null
    /*变动积分，带符号，如 "+10"、"-10"*/
    var orderIntegral: String? = null
    /*记录ID*/
    var id: String? = null
}
