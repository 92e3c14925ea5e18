package com.cyvirel.zzyzj.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs HTTP traffic at the chosen level by handing each call to OkHttp's logging interceptor.
 */
public class ZbjLoggingInterceptor implements Interceptor {
    public enum Level { BODY }

    private final HttpLoggingInterceptor delegate = new HttpLoggingInterceptor();

    public ZbjLoggingInterceptor setLevel(Level level) {
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
