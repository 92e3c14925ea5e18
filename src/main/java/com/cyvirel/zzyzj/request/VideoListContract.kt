/*
 * Fetches a media list with a Request that has no fields of its own; the Response holds a list of
 * DataBean entries, each with a name, an image and a video URL.
 */
package com.cyvirel.zzyzj.request

import com.tpa.client.tina.annotation.Post
import com.cyvirel.zzyzj.core.BaseRequest
import com.cyvirel.zzyzj.core.BaseResponse

/**
 * desc: 作用：获取视频列表
 */
interface VideoListContract {

    @Post("/common/getMediaList")//API地址
    class Request : BaseRequest() {
    }

    class Response : BaseResponse() {
        var data: List<DataBean>? = null

        class DataBean {
            var mediaName: String? = null
            var videoImg: String? = null
            var videoUrl: String? = null

            override fun toString(): String {
                return "DataBean(mediaName=$mediaName, videoImg=$videoImg, videoUrl=$videoUrl)"
            }
        }

        /**
         * Printing data uses each DataBean's own toString.
         */
        override fun toString(): String {
            return "Response(data=$data)"
        }

    }
}
