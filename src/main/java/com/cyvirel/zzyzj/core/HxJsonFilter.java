/*
 * Filters Tina responses. It decodes the raw bytes, parses them into the class Tina asks for, logs
 * the body and result code, and always returns the response as SUCCESS. On the token-expiry code
 * it also clears the cached login. Callers therefore still receive the expiry code in the
 * response.
 */
package com.cyvirel.zzyzj.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.tpa.client.tina.TinaFilter;
import com.tpa.client.tina.TinaFilterResult;
import com.tpa.client.tina.annotation.Post;
import com.tpa.client.tina.enu.FilterCode;
import com.tpa.client.tina.model.TinaBaseRequest;
import com.tpa.client.tina.utils.JSONHelper;
import com.cyvirel.zzyzj.HxCache;
import com.cyvirel.zzyzj.activity.LoginActivity;

public class HxJsonFilter implements TinaFilter {
    public static final String RESULT_TOKEN_EXPIRE = "20006";
    public static final String RESULT_OK = "0000";

    @Override
    public TinaFilterResult filter(TinaBaseRequest tinaBaseRequest, byte[] bytes, Class aClass) {
        // new String(bytes) uses the platform default charset.
        String source = new String(bytes);
        Log.e("source", "source=" + source);
        // aClass must be a BaseResponse type, or the cast throws ClassCastException.
        BaseResponse response = (BaseResponse) JSONHelper.jsonToObject(source, aClass);
        Log.e("source", "code=" + response.getResultCode());
        // The clear is posted to the main looper after 50 ms instead of running inside the filter
        // call.
        if (RESULT_TOKEN_EXPIRE.equalsIgnoreCase(response.getResultCode())) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> HxCache.Companion.clear(), 50);
        }
        return new TinaFilterResult(FilterCode.SUCCESS, response);
    }

    private void goLoginPage() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            HxCache.Companion.clear();
            try {
                Intent intent = new Intent(BaseApplication.getCurActivity(), LoginActivity.class);
                BaseApplication.getCurActivity().startActivity(intent);
            } catch (Exception e) {

            }
        }, 50);
    }

    private void reportException(String msg, TinaBaseRequest request, String json) {

        // Only requests whose class carries @Post are reported. The message joins msg, the path
        // and the JSON with " # ".
        Post post = request.getClass().getAnnotation(Post.class);
        if (post != null) {
            String path = post.value();
            HxException hxException = new HxException(msg + "   #  " + path + "  #  " + json);
            CrashReport.postCatchedException(hxException);
        }
    }

    public static TinaFilter build() {
        return new HxJsonFilter();
    }
}
