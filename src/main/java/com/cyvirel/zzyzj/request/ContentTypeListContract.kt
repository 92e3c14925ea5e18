/*
 * Fetches the content type list by GET with no parameters; each entry pairs a numeric id, 0 when
 * unset, with its typeVal label.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Get
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

interface ContentTypeListContract {

    @Get("/content/contentType")
    class Request : BaseRequest()

    class Response : BaseResponse(){

        var  data : List<ContentTypeInfo>? = null
    }

    class ContentTypeInfo{

        var id : Int = 0
        var typeVal : String? =null
    }
}
