/*
 * Shows the user agreement in a WebView with JavaScript, overview mode, wide viewport and zoom
 * turned on. It first tries a fixed remote URL and falls back to the bundled asset page when
 * URLUtils rejects that URL. A load error also switches to the asset copy, and any link navigation
 * reloads the agreement URL in the same view. The back image closes the activity.
 */
package com.braranor.sumebrowser.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.braranor.commontools.utils.URLUtils;
import com.braranor.sumebrowser.global.R;

public class UserAgreenmentActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView mWebAgreenment;
    private ImageView mImageBack;
    private WebSettings mWebSettings;
    String url = "http://policies.example/user_agreement.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about_agreement);
        // Must run before loadUrl, because it assigns the WebView and applies its settings.
        initData();
        if(!URLUtils.isValidUrl(url)){
            url = "file:///android_asset/html/user_agreement.html";
        }
        mWebAgreenment.loadUrl(url);
        mWebAgreenment.setBackgroundColor(Color.TRANSPARENT);
        mWebAgreenment.setWebViewClient(new WebViewClient(){
            /**
             * 不让用手机的默认浏览器打开
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                view.loadUrl(url);//在当前WebView中重新加载协议页面
                return true;//true表示此事件在此处被处理，不需要再广播
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the page with the bundled asset copy.
                view.loadUrl("file:///android_asset/html/user_agreement.html");
            }
        });
    }

    private void initData(){
        mWebAgreenment = (WebView)findViewById(R.id.webview_agreenment);
        mImageBack = (ImageView)findViewById(R.id.setting_about_agreement_back);
        mImageBack.setOnClickListener(this);

        initWebSettings();
    }
    private void initWebSettings(){
        mWebSettings = mWebAgreenment.getSettings();

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportZoom(true);
    }

    @Override
    public void onClick(View v) {
        if(v == mImageBack){
            finish();
        }
    }
}
