/*
 * Supplies Tina's network setup: an OkHttp client, the JSON media type, the host from Config, and
 * the filter and converter from the Hx classes. getOkhttpClient builds a new client, with a new
 * Cache over the app cache directory, on every call.
 */
package com.cyvirel.zzyzj.core;

import android.content.Context;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.tpa.client.tina.TinaConfig;
import com.tpa.client.tina.TinaConvert;
import com.tpa.client.tina.TinaFilter;
import com.cyvirel.zzyzj.config.Config;
import com.cyvirel.zzyzj.utils.ZbjLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class HxTinaConfig implements TinaConfig {
    Context context;
    public HxTinaConfig(Context context) {
        this.context = context;
    }

    @Override
    public OkHttpClient getOkhttpClient() {
        // The cache is capped at 20 * 1024 * 1024 = 20,971,520 bytes, and connect, read and write
        // each time out after 15 s. Application interceptors run in the order added, so Chuck sees
        // each request before the logging interceptor, which logs full bodies.
        return new OkHttpClient.Builder()
                .cache(new Cache(context.getCacheDir(), 20 * 1024 * 1024))
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .writeTimeout(15000, TimeUnit.MILLISECONDS)
                .addInterceptor(new ChuckInterceptor(context))
                .addInterceptor(new ZbjLoggingInterceptor().setLevel(ZbjLoggingInterceptor.Level.BODY))
                .build();
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.parse("application/json;charset=UTF-8");
    }

    @Override
    public String getHost() {
        // The host is read from Config on each call rather than stored here.
        return Config.Companion.getAPI_HOST();
    }

    @Override
    public TinaFilter getTinaFilter() {
        return HxJsonFilter.build();
    }

    @Override
    public TinaConvert getRequestConvert() {
        return HxRequestConverter.build();
    }
}
