// Stand-in for the Tina HTTP library API (com.tpa.client.tina), written from this app's callers.
package com.tpa.client.tina.callback;

import com.tpa.client.tina.TinaException;

public interface TinaSingleCallBack<T> {
    void onSuccess(T response);

    void onFail(TinaException exception);
}
