// Stand-in for the NetStatusBus API (com.sunchen.netbus): nothing in this app subscribes, so init only keeps the application.
package com.sunchen.netbus;

import android.app.Application;

public class NetStatusBus {
    private static final NetStatusBus INSTANCE = new NetStatusBus();
    private Application application;

    public static NetStatusBus getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
