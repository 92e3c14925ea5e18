/*
 * Shows the "urlVal" address in a WebView under a fixed 任务中心 header with the right-hand text
 * hidden. onCreate reads the extra and then calls initView. initView configures the view,
 * registers this activity as the "android" JavaScript bridge, starts the load and wires the back
 * image. Links containing one fixed host string are handed to another app through openOtherApp,
 * which closes this screen. All other links reload in place. The bridge here offers only goBack
 * and toLogin.
 */
package com.cyvirel.zzyzj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirel.zzyzj.R;
import com.cyvirel.zzyzj.core.BaseActivity;

public class CommonWebTaskActivity extends BaseActivity {

    private String loadUrl;

    WebView webView;
    ImageView backImg;
    TextView centerView;
    TextView rightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        Intent intent = getIntent();
        // This value goes straight to webView.loadUrl. A missing extra yields null.
        loadUrl = intent.getStringExtra("urlVal");
        initView();
    }

    private void initView(){
        backImg = findViewById(R.id.headerImg);
        centerView =findViewById(R.id.headerCenterTv);
        rightView = findViewById(R.id.headerRightTv);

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
        webView.addJavascriptInterface(this,"android");
        webView.setWebViewClient(new CustomWebViewClient());
        webView.loadUrl(loadUrl);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header text is fixed for every address here, and the right-hand text stays hidden.
        centerView.setText("任务中心");
        rightView.setVisibility(View.GONE);
    }

    /**
     * Builds an ACTION_VIEW intent from the link so the system picks the viewing app. The activity
     * then finishes, so back does not return here.
     */
    private void openOtherApp(String addressVal){
        Uri uri = Uri.parse(addressVal);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        finish();
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // On a match the activity hands off and closes, and returning false still lets the
            // WebView load the link. Otherwise the link is loaded explicitly, and returning true
            // avoids loading it twice.
            if(url.contains("miguvideo.com")){//跳转到咪咕视频app
                Log.e("commoneweb", "play1=" + url);
                openOtherApp(url);
                return false;
            }else{
                Log.e("commoneweb", "play2=" + url);
                view.loadUrl(url);
            }
            return true;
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
        // Opens LoginActivity with fromType 1 and then finishes this screen.
        Intent intent = new Intent(CommonWebTaskActivity.this, LoginActivity.class);
        intent.putExtra("fromType", 1);
        startActivity(intent);
        finish();
    }
}
