package com.cyvirel.zzyzj.event

/**
 * The points balance changed.
 */
class RefreshScoreEvent
