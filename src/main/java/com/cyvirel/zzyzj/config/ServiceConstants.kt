/*
 * Holds the server endpoint paths as compile-time constants, grouped by feature under the section
 * comments. Each value begins with a slash and carries no host, so a caller must prefix it with a
 * base address. Because they are const val, their values are copied into calling code, and a
 * change takes effect only after callers are recompiled.
 */
package com.cyvirel.zzyzj.config

class ServiceConstants{
    companion object {
        //公共模块
        const val GET_MSG_CODE_URL = "/common/sendVerifyCode"
        const val UPDATE_VERSION_URL = "/common/getAppVersion"
        const val GET_UPDATE_URL = "/common/getAppUrl"
        const val UPLOAD_IMG = "/common/uploadpImg"
        const val VIDEO_LIST_URL = "/common/getMediaList"
        const val PRO_TYPE_LIST_TWO = "/common/queryProCategory"


        //用户模块
        const val AUTO_LOGIN_BIND = "/user/auth/bindRegister"
        const val FORGET_PWD_URL = "/user/reSet/password"
        const val REGISTER_URL = "/user/register"
        const val LOGIN_CODE_URL = "/user/login/verify"
        const val LOGIN_PWD_URL = "/user/login/password"
        const val AUTO_LOGIN = "/user/auth/autoLogin"
        const val UM_LOGIN_CODE_URL = "/user/um/autoLogin"
        const val CANCEL_URL = "/user/loginOut"
        const val CHANGE_PWD_URL = "/user/change/password"
        const val UPDATE_PROFILE_URL = "/user/updateUserInfo"
        const val H5_USER_REGISTER_URL = "/agree/user"
        const val H5_PRIVACE_URL = "/agree/privacy"
        const val H5_REGISTER_URL = "/agree/register"
        /**
         * These two paths already contain a query string, so any extra parameter must be joined
         * with & rather than ?.
         */
        const val H5_CUSTOM_URL = "/user/service?from=app"
        const val H5_HELP_URL = "/user/help?from=app"
        const val GET_USERINFO_URL = "/user/getUserInfo"
        /**
         * Although it is listed in the user section, this path lives under /common/.
         */
        const val CHANNEL_COUNT = "/common/addDownload"
        const val ADVISE_ADD_URL = "/advise/add"
        const val APP_UPDATE_URL = "/user/appInfo"

        //技能模块
        const val SKILL_LIST_URL = "/content/contentType"
        const val SKILL_DETAIL_URL = "/content/contentDetail"

        //图集模块
        const val SKUIRE_LIST_URL = "/content/pictures"

        //商品模块
        const val PRO_INFO = "/pro/getProById"
        /**
         * Cart paths under /cart/ are split across sections: ADD_CAR, GER_CAR and CAR_CONFIRM are
         * here, while UPDATE_CAR and DEL_CAR are in the order section.
         */
        const val ADD_CAR = "/cart/addCart"
        const val PRO_LIST = "/pro/list"
        const val PRO_TYPE_LIST = "/pro/type/list"
        const val BROWE_LIST = "/pro/browse/list"
        const val ADD_BROWSE = "/pro/addBrowse"
        const val ADD_COLLECT = "/pro/addCollection"
        const val BROWE_DEL = "/pro/browse/del"
        const val COLLECT_DEL = "/pro/collection/del"
        const val COLLECT_LIST = "/pro/collection/list"
        const val GER_CAR = "/cart/getCart"
        const val CAR_CONFIRM = "/cart/confirm/query"
        /**
         * RECHARGE and QUERY_ORDER go to /pay/ even though they are listed among the goods paths.
         */
        const val RECHARGE = "/pay/apply/Recharge"
        const val QUERY_ORDER = "/pay/order/query"
        const val ADD_ORDER = "/order/addToOrder"
        //订单模块
        const val ORDER_INFO = "/order/getOrderInfo/detail"
        const val ORDER_LIST = "/order/getOrderInfo/list"
        const val SEND_INTEGRAL = "/order/sendIntegral"
        const val DEL_ORDER = "/order/del"
        const val UPDATE_CAR = "/cart/updateCart"
        /**
         * The cart segment appears twice in this path.
         */
        const val DEL_CAR = "/cart/cart/del"
        const val RECEIVE_ORDER = "/order/confirm/receive"
        const val VIRTUALCARDURL = "/order/getOrderInfo/eCard"

        const val MONEY_LIST = "/order/query/money/list"

        //收货地址模块
        const val ADDRESS_ADD = "/user/receiving/address/add"
        const val ADDRESS_LIST = "/user/receiving/address/list"
        const val ADDRESS_DETAIL = "/user/receiving/address/detail"
        const val ADDRESS_DELETE = "/user/receiving/address/delete"
        const val ADDRESS_UPDATE = "/user/receiving/address/update"


    }
}
