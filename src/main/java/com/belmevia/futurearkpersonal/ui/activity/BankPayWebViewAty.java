package com.belmevia.futurearkpersonal.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class BankPayWebViewAty extends BaseActivity {
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bank_pay_web_view;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparent(this);
        ((TitleBar) findViewById(R.id.titleBar)).setOnLeftClickListener(view -> {
            finish();
        });
        webView = findViewById(R.id.webView);
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        Logger.d(url);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The header is sent only with the initial loadUrl below; pages that
        // shouldOverrideUrlLoading reloads go out without it.
        extraHeaders.put("Referer", "https://yaoyaotest.cebbank.com");
        WebViewClient webViewClient = new WebViewClient(){
            //支付页面中的 upwrp:// 链接要交给APP打开，所以拦截出来进行处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null){
                    return false;
                }
                try {
                    if (url.startsWith("upwrp://")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e){
                    return false;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the page load instead of continuing past the certificate error.
                handler.cancel();
            }
        };
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url,extraHeaders);
    }
}
