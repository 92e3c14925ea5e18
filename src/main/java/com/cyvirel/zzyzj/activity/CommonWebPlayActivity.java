/*
 * Plays or shows the "urlVal" address in a WebView on the activity_common_web_play layout, under a
 * header titled 视频. onCreate reads the extra before initView. initView first makes the title
 * wrapper visible and then configures and loads the WebView. Links whose text contains "https" are
 * reloaded in the same view, and any other link is left for the WebView to load itself. Page
 * script calls goBack, toLogin and toPay on the "android" object.
 */
package com.cyvirel.zzyzj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirel.zzyzj.R;
import com.cyvirel.zzyzj.core.BaseActivity;

public class CommonWebPlayActivity extends BaseActivity {
    private String loadUrl;

    WebView webView;
    ImageView backImg;
    TextView centerView;
    TextView rightView;
    RelativeLayout webTitleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_play);
        Intent intent = getIntent();
        loadUrl = intent.getStringExtra("urlVal");
        initView();
    }

    private void initView() {
        webTitleLayout=findViewById(R.id.mine_web_back_title_wrapper);
        // The wrapper is shown explicitly here. CommonVideoListThreeActivity inflates the same
        // layout without this call.
        webTitleLayout.setVisibility(View.VISIBLE);
        backImg = findViewById(R.id.headerImg);
        centerView = findViewById(R.id.headerCenterTv);
        rightView = findViewById(R.id.headerRightTv);
        // The right-hand header text is hidden for every address this screen loads.
        rightView.setVisibility(View.GONE);
        centerView.setText("视频");

        webView = findViewById(R.id.mine_web_view);
        WebSettings webSets = webView.getSettings();
        //设置是否可以缩放
        webSets.setSupportZoom(true);
        //是否支持js、
        webSets.setJavaScriptEnabled(true);
        webSets.setDefaultTextEncodingName("GBK");
        //是否支持多窗口
        webSets.setSupportMultipleWindows(false);
        //自动加载图片
        webSets.setLoadsImagesAutomatically(true);
        webSets.setDomStorageEnabled(true);
        webSets.setDatabaseEnabled(true);
        //适应webview
        webSets.setLoadWithOverviewMode(true);
        webSets.setUseWideViewPort(true);
        webSets.setAppCacheEnabled(true);
        webSets.setPluginState(WebSettings.PluginState.ON);
        //设置字体大小
        webSets.setTextZoom(100);
        //清除缓存
        webView.clearCache(true);
        webView.addJavascriptInterface(this, "android");
        // The client is set before loadUrl, so links on the first page already go through
        // shouldOverrideUrlLoading.
        webView.setWebViewClient(new CustomWebViewClient());
        webView.loadUrl(loadUrl);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("playurl", "url=" + url);
            if (url.contains("https")) {
                view.loadUrl(url);
            }
            // A link loaded above is not loaded a second time by the WebView.
            return url.contains("https");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

    }

    /**提供给h5界面调用的方法
     * 注意：此处会在子线程中处理，所以操作ui的时候，需要切换到主线程
     *
     */

    @JavascriptInterface
    public void goBack() {//返回
        finish();
    }

    @JavascriptInterface
    public void toLogin() {
        // Starts LoginActivity with fromType 1 and then closes this screen.
        Intent intent = new Intent(CommonWebPlayActivity.this, LoginActivity.class);
        intent.putExtra("fromType", 1);
        startActivity(intent);
        finish();
    }
    /**
     * Nothing happens when the page calls android.toPay(), because the body is empty.
     */
    @JavascriptInterface
    public void toPay() {
    }
}
