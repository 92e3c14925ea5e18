/*
 * OkHttp callback for an image upload. A transport failure is only logged. A reply with an ok code
 * and a url has the url written to the activity before message 1000 goes to its mHandler. A parse
 * error, a code that is not ok, or a missing url is logged and dropped.
 */
package com.cyvirel.zzyzj.activity

import android.util.Log
import com.alibaba.fastjson.JSON
import com.cyvirel.zzyzj.core.HxJsonFilter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Reads the avatar upload reply {"resultCode":"0000","data":{"url":"<absolute url>"}}, stores the
 * url in imgUrl and sends message 1000 to PersonInfoActivity's handler.
 */
class UploadImgCallback(private val activity: PersonInfoActivity) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Log.e("uploadImg", "fail=$e")
    }

    override fun onResponse(call: Call, response: Response) {
        val url = try {
            // use closes the response even when reading or parsing throws.
            val json = JSON.parseObject(response.use { it.body?.string() })
            if (json?.getString("resultCode") == HxJsonFilter.RESULT_OK) json.getJSONObject("data")?.getString("url") else null
        } catch (e: Exception) {
            null
        }
        if (url.isNullOrEmpty()) {
            Log.e("uploadImg", "no url in reply")
            return
        }
        activity.imgUrl = url
        activity.mHandler.sendEmptyMessage(1000)
    }
}
