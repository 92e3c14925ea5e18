package com.cyvirel.zzyzj.model

import java.io.Serializable

/**
 * WeChat user info handed to the bind screen.
 */
class WeiXinUserResponse : Serializable {
    var nickname: String? = null
    var headimgurl: String? = null
    var openid: String? = null
    /*性别 "男"/"女"*/
    var sex: String? = null
}
