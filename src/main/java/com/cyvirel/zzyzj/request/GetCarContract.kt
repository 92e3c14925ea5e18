package com.cyvirel.zzyzj.request

import com.cyvirel.zzyzj.core.BaseResponse

/**
 * Only the Response is used, as the reply type of cart updates and point transfers; it reads
 * nothing beyond BaseResponse.
 */
interface GetCarContract {

    class Response : BaseResponse() {

    }
}
