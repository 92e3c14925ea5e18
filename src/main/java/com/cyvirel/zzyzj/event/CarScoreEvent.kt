package com.cyvirel.zzyzj.event

/**
 * A cart row's selection changed.
 */
class CarScoreEvent
