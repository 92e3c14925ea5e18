// Stand-in for the Tina HTTP library API (com.tpa.client.tina), written from this app's callers on OkHttp 4 + fastjson.
package com.tpa.client.tina;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tpa.client.tina.annotation.Get;
import com.tpa.client.tina.annotation.Post;
import com.tpa.client.tina.callback.TinaEndCallBack;
import com.tpa.client.tina.callback.TinaSingleCallBack;
import com.tpa.client.tina.callback.TinaStartCallBack;
import com.tpa.client.tina.model.TinaBaseRequest;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Tina {
    private static TinaConfig config;
    private static OkHttpClient client;

    private Activity daemon;
    private TinaStartCallBack start;
    private TinaEndCallBack end;
    private TinaBaseRequest request;
    private TinaSingleCallBack callBack;

    public static void initConfig(TinaConfig tinaConfig) {
        config = tinaConfig;
        client = tinaConfig.getOkhttpClient();
    }

    public static Tina build() {
        return new Tina();
    }

    public Tina deamon(Activity activity) {
        daemon = activity;
        return this;
    }

    public Tina startCallBack(TinaStartCallBack callBack) {
        start = callBack;
        return this;
    }

    public Tina endCallBack(TinaEndCallBack callBack) {
        end = callBack;
        return this;
    }

    public Tina call(TinaBaseRequest request) {
        this.request = request;
        return this;
    }

    public Tina callBack(TinaSingleCallBack<?> callBack) {
        this.callBack = callBack;
        return this;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void request() {
        onMain(() -> {
            if (start != null && alive()) start.start();
        });
        try {
            client.newCall(toHttp()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(null, new TinaException(-1, message(e)));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            deliver(null, new TinaException(r.code(), r.code() + " " + r.message()));
                            return;
                        }
                        deliver(config.getTinaFilter().filter(request, r.body().bytes(), expected()).response, null);
                    } catch (Exception e) {
                        deliver(null, new TinaException(-1, message(e)));
                    }
                }
            });
        } catch (Exception e) {
            deliver(null, new TinaException(-1, message(e)));
        }
    }

    private Request toHttp() throws IllegalAccessException {
        Class<?> type = request.getClass();
        Post post = type.getAnnotation(Post.class);
        Request.Builder builder = new Request.Builder();
        if (post != null) {
            String json = config.getRequestConvert().convert(JSON.toJSONString(request));
            builder.url(config.getHost() + post.value()).post(RequestBody.create(json, config.getMediaType()));
        } else {
            HttpUrl.Builder url = HttpUrl.get(config.getHost() + type.getAnnotation(Get.class).value()).newBuilder();
            for (Class<?> c = type; c != TinaBaseRequest.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                    field.setAccessible(true);
                    Object value = field.get(request);
                    if (value != null) url.addQueryParameter(field.getName(), String.valueOf(value));
                }
            }
            builder.url(url.build());
        }
        for (Map.Entry<String, String> h : request.headers.entrySet()) builder.header(h.getKey(), h.getValue());
        return builder.build();
    }

    /** The X of the callback's TinaSingleCallBack<X>: the class the reply is parsed into. */
    private Class<?> expected() {
        if (callBack != null) {
            for (Type t : callBack.getClass().getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == TinaSingleCallBack.class) {
                    Type x = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (x instanceof Class) return (Class<?>) x;
                }
            }
        }
        return Object.class;
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object response, TinaException error) {
        onMain(() -> {
            if (!alive()) return;
            if (callBack != null) {
                if (error == null) callBack.onSuccess(response);
                else callBack.onFail(error);
            }
            if (end != null) end.end();
        });
    }

    private boolean alive() {
        return daemon == null || !(daemon.isFinishing() || daemon.isDestroyed());
    }

    private static String message(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
