// Stand-in for SmartRefreshLayout's RefreshLayout API (the calls this app makes on a refresh layout).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void autoRefresh();

    void finishRefresh();

    void setEnableLoadMore(boolean enable);

    void setOnRefreshListener(OnRefreshListener listener);
}
