// Stand-in for SmartRefreshLayout: pull-to-refresh handed to an inner androidx SwipeRefreshLayout that takes the XML children.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final SwipeRefreshLayout swipe;
    private OnRefreshListener listener;

    // The header is SwipeRefreshLayout's own Material spinner, and there is no load-more footer.
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
    }

    /**
     * Every XML child lands in the inner SwipeRefreshLayout, whereas SmartRefreshLayout sorts its
     * children into header, content and footer.
     */
    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        swipe.setOnRefreshListener(() -> {
            if (listener != null) listener.onRefresh(this);
        });
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == swipe) super.addView(child, index, params);
        else swipe.addView(child, index, params);
    }

    @Override
    public void autoRefresh() {
        // The listener runs at once here, while SmartRefreshLayout first animates its header open.
        swipe.setRefreshing(true);
        if (listener != null) listener.onRefresh(this);
    }

    @Override
    public void finishRefresh() {
        swipe.setRefreshing(false);
    }

    // Load-more is not offered; every caller turns it off.
    @Override
    public void setEnableLoadMore(boolean enable) {
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }
}
