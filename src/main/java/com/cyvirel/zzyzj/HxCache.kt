/*
 * Keeps the user's session and profile fields in the default MMKV store and exposes them as
 * mutable properties of the HxCache companion object. Each property reads its stored value once,
 * when the companion is first initialized. Its observable delegate then encodes the new value
 * under the matching key constant after any assignment that changes it. clear resets some of the
 * fields through that same write-back path.
 */
package com.cyvirel.zzyzj

import com.tencent.mmkv.MMKV
import kotlin.properties.Delegates

class HxCache {
    companion object {
        /**
         * These strings are the MMKV keys the values persist under. Changing one leaves data saved
         * under the old key unread, so the property would start from its default.
         */
        val usernameExtra = "UsernameExtra"
        val passwordExtra = "PasswordExtra"
        val tokenExtra = "tokenExtra"
        val timeExtra = "timeExtra"
        val vCodeExtra ="vCode"
        val userNickNameExtra = "userNickNameExtra"
        val availableIntegralExtra = "availableIntegralExtra"
        val headImgExtra = "headImgExtra"
        val phoneExtra = "phoneExtra"
        val sexExtra = "sexExtra"
        val kocFlagExtra = "kocFlag"
        val kocInvitationCodeExtra = "kocInvitationCode"
        val belongToInvitationCodeExtra = "belongToInvitationCode"

        // Each property starts from the value stored in MMKV and writes back whenever it changes.
        var timeval by Delegates.observable(MMKV.defaultMMKV().decodeString(timeExtra,"")) { _, oldValue, newValue ->
            if (oldValue != newValue) {
                // The delegate runs after every assignment, and the equality check skips the write
                // when the same value is assigned again. For example, setting timeval to "5" twice
                // stores it only once.
                MMKV.defaultMMKV().encode(timeExtra, newValue)
            }
        }
        /**
         * The delegate keeps only the copy read at startup, so values written straight to MMKV
         * under these keys later are not seen here.
         */
        var username by Delegates.observable(MMKV.defaultMMKV().decodeString(usernameExtra, "")) { _, oldValue, newValue ->
            if (oldValue != newValue) {
                MMKV.defaultMMKV().encode(usernameExtra, newValue)
            }
        }

        var password by Delegates.observable(MMKV.defaultMMKV().decodeString(passwordExtra, "")){ _, oldValue, newValue ->
            if (oldValue != newValue) {
                MMKV.defaultMMKV().encode(passwordExtra, newValue)
            }
        }
        var vCode by Delegates.observable(MMKV.defaultMMKV().decodeString(vCodeExtra,""))  { _, oldValue, newValue ->
            if (oldValue != newValue) {
                MMKV.defaultMMKV().encode(vCodeExtra, newValue)
            }
        }
        var token by Delegates.observable(MMKV.defaultMMKV().decodeString(tokenExtra,""))  { _, oldValue, newValue ->
            if (oldValue != newValue) {
                MMKV.defaultMMKV().encode(tokenExtra, newValue)
            }
        }

        var kocInvitationCode by Delegates.observable(MMKV.defaultMMKV().decodeString(kocInvitationCodeExtra,"")) { _, oldValue, newValue ->
            if (oldValue != newValue) {
                MMKV.defaultMMKV().encode(kocInvitationCodeExtra, newValue)
            }
        }

        var kocFlag by Delegates.observable(MMKV.defaultMMKV().decodeString(kocFlagExtra,"")) { _, oldValue, newValue ->
            if (oldValue != newValue) {
                MMKV.defaultMMKV().encode(kocFlagExtra, newValue)
            }
        }

        var belongToInvitationCode by Delegates.observable(MMKV.defaultMMKV().decodeString(belongToInvitationCodeExtra,"")) { _, oldValue, newValue ->
            if (oldValue != newValue) {
                MMKV.defaultMMKV().encode(belongToInvitationCodeExtra, newValue)
            }
        }

        var phone by  Delegates.observable(MMKV.defaultMMKV().decodeString(phoneExtra, "")){ _, oldValue, newValue ->
            if (oldValue != newValue) {
                MMKV.defaultMMKV().encode(phoneExtra, newValue)
            }
        }

        var sex by Delegates.observable(MMKV.defaultMMKV().decodeString(sexExtra, "")){ _, oldValue, newValue ->
            if (oldValue != newValue) {
                MMKV.defaultMMKV().encode(sexExtra, newValue)
            }
        }
        var headImg by Delegates.observable(MMKV.defaultMMKV().decodeString(headImgExtra, ""))  { _, oldValue, newValue ->
            if (oldValue != newValue) {
                MMKV.defaultMMKV().encode(headImgExtra, newValue)
            }
        }
        var userNickName by Delegates.observable(MMKV.defaultMMKV().decodeString(userNickNameExtra, ""))  { _, oldValue, newValue ->
            if (oldValue != newValue) {
                MMKV.defaultMMKV().encode(userNickNameExtra, newValue)
            }
        }
        /**
         * This is the only Int field. -1 is both the default when the key is absent and the value
         * clear restores, so -1 means nothing is set.
         */
        var availableIntegral by Delegates.observable(MMKV.defaultMMKV().decodeInt(availableIntegralExtra,-1)){ _, oldValue, newValue ->
            if (oldValue != newValue) {
                MMKV.defaultMMKV().encode(availableIntegralExtra, newValue)
            }
        }
        /**
         * Username, timeval, vCode and the three koc and invitation fields survive a clear. Each
         * reset stores "" or -1 instead of removing the key, and a field that already holds that
         * value is not rewritten.
         */
        fun clear(){
            password = ""
            token = ""
            userNickName = ""
            availableIntegral = -1
            headImg = ""
            sex =""
            phone = ""
        }
    }
}
