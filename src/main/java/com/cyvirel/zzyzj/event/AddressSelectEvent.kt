package com.cyvirel.zzyzj.event

/**
 * The address the user picked for an order.
 */
class AddressSelectEvent {
    var id: Int? = null
    var addDefault: Int = 0
    var addTag: String? = null
    var receiveAddress: String? = null
    var receiveName: String? = null
    var receiveTelephone: String? = null
}
