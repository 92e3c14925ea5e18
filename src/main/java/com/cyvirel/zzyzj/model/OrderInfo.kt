/*
 * Holds one order with its payment, delivery and status fields, plus the ordered product and the
 * receiving address as nested objects. Every field is mutable and nullable and starts as null, so
 * readers must handle absent values. Status and type each come as an Int code paired with a
 * description string. Both classes print themselves for logging through hand-written toString
 * methods.
 */
package com.cyvirel.zzyzj.model

class OrderInfo {

    /*订单创建时间*/
    var createTime: String? = null
    /*交易公司（快递公司）*/
    var deliveryCompany:String? = null
    /*交易单号（快递单号）*/
    var deliveryNo:String? = null
    /*物流发货时间*/
    var deliveryTime:String? = null
    /*物流方式*/
    var deliveryWay:String? = null
    /*主键*/
    var id:String? = null
    /*涉及积分*/
    var involvingIntegral:Int? = null
    /*涉及积分描述*/
    var involvingIntegralDesc:String? = null
    /*订单名称*/
    var orderName:String? = null
    /*订单备注*/
    var orderRemark:String? = null
    /*订单状态*/
    var orderStatus:Int? = null
    /*订单状态描述*/
    var orderStatusDesc:String? = null
    /*订单类型*/
    var orderType:Int? = null
    /*订单类型描述*/
    var orderTypeDesc:String? = null
    /*支付金额*/
    var payMoney:String? = null
    /*支付时间*/
    var payTime:String? = null
    /*支付方式*/
    var payWay:String? = null
    /*商品主键ID*/
    var proId:Int? = null
    /*商品数量*/
    var proNum:Int? = null
    /*商品信息*/
    var productResp:Product? = null
    /*用户收货信息*/
    var userReceivingResp: Receiver? = null


    /**
     * Receiving address attached to an order; addDefault is an Int flag rather than a Boolean, and
     * this id is an Int while the order's own id is a String.
     */
    class Receiver{
        /*收货标签*/
        var addTag:String? = null
        /*收货地址*/
        var receiveAddress:String? = null
        /*收货名称*/
        var receiveName:String? = null
        /*收货电话*/
        var receiveTelephone:String? = null
        /*是否为默认收货地址*/
        var addDefault:Int? = null
        /*收货主键ID*/
        var id:Int? = null

        override fun toString(): String {
            return "Receiver(addTag=" + addTag + ", receiveAddress=" + receiveAddress + ", receiveName=" + receiveName + ", receiveTelephone=" + receiveTelephone + ", addDefault=" + addDefault + ", id=" + id + ")"
        }


    }

    override fun toString(): String {
        // Concatenates the fields into one line, so a null field prints as null.
        // involvingIntegralDesc is left out. productResp shows Product's default class-and-hash
        // text, because Product overrides no toString.
        return "OrderInfo(createTime=" + createTime + ", deliveryCompany=" + deliveryCompany + ", deliveryNo=" + deliveryNo + ", deliveryTime=" + deliveryTime + ", deliveryWay=" + deliveryWay + ", id=" + id + ", involvingIntegral=" + involvingIntegral + ", orderName=" + orderName + ", orderRemark=" + orderRemark + ", orderStatus=" + orderStatus + ", orderStatusDesc=" + orderStatusDesc + ", orderType=" + orderType + ", orderTypeDesc=" + orderTypeDesc + ", payMoney=" + payMoney + ", payTime=" + payTime + ", payWay=" + payWay + ", proId=" + proId + ", proNum=" + proNum + ", productResp=" + productResp + ", userReceivingResp=" + userReceivingResp + ")"
    }


}
