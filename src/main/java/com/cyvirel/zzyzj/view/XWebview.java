package com.cyvirel.zzyzj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView for its H5 pages, with JavaScript on (the pages call back through a bridge).
 */
public class XWebview extends WebView {
    public XWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
