package com.cyvirel.zzyzj.event

/**
 * An order changed; order lists reload.
 */
class RefreshOrderListEvent
