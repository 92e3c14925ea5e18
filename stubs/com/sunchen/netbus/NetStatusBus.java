// Stand-in for the NetStatusBus API (com.sunchen.netbus): nothing in this app subscribes, so init has nothing to do.
package com.sunchen.netbus;

import android.app.Application;

public class NetStatusBus {
    private static final NetStatusBus INSTANCE = new NetStatusBus();

    public static NetStatusBus getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }
}
