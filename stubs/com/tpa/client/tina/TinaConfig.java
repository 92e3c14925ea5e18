// Stand-in for the Tina HTTP library API (com.tpa.client.tina), written from this app's callers.
package com.tpa.client.tina;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public interface TinaConfig {
    OkHttpClient getOkhttpClient();

    MediaType getMediaType();

    String getHost();

    TinaFilter getTinaFilter();

    TinaConvert getRequestConvert();
}
