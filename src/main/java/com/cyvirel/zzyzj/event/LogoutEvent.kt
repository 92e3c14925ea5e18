package com.cyvirel.zzyzj.event

/**
 * The user logged out.
 */
class LogoutEvent
