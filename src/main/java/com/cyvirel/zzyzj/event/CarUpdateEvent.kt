package com.cyvirel.zzyzj.event

/**
 * The cart changed.
 */
class CarUpdateEvent
