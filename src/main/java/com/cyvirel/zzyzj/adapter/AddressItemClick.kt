/*
 * Callback through which AddressAdapter reports the address row the user tapped.
 */
package com.cyvirel.zzyzj.adapter

import com.cyvirel.zzyzj.request.AddressListContract

interface AddressItemClick{
    fun addressClick(model: AddressListContract.AddressModel)
}
