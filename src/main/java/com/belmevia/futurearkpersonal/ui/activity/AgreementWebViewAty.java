/*
 * Shows the web page named by the "url" extra under a transparent status bar, with a title bar
 * whose back button closes the screen. The lookup and the load both happen in initView, and
 * initData does nothing.
 */
package com.belmevia.futurearkpersonal.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.jaeger.library.StatusBarUtil;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

public class AgreementWebViewAty extends BaseActivity {
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_agreement_web_view_aty;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparent(this);
        ((TitleBar) findViewById(R.id.titleBar)).setOnLeftClickListener(view -> {
            finish();
        });
        webView = findViewById(R.id.webView);
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    public void initData() {


    }
}
