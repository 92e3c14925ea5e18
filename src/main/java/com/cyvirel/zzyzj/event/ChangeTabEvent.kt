package com.cyvirel.zzyzj.event

/**
 * Asks the home screen to show the tab at index.
 */
class ChangeTabEvent(val index: Int)
