package com.cyvirel.zzyzj.event

/**
 * An address was added or changed; address lists reload.
 */
class AddAddressEvent
