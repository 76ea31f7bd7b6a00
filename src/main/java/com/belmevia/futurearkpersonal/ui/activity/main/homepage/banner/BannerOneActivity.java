/*
 * Shows a banner detail screen: a WebView displaying a bundled image, plus HTML text from the
 * "content" extra, which RichText renders into a TextView. initView wires the title bar's back
 * button, sets up the WebView, then renders the rich text. Tapping an image inside that text opens
 * a picture preview. onDestroy clears the WebView cache and RichText's stored data once the screen
 * goes away.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.homepage.banner;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.HomeBillActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.news.PicturePreviewActivity;
import com.belmevia.futurearkpersonal.utils.DeleteFileUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;
import com.zzhoujay.richtext.RichText;

import java.io.Serializable;

public class BannerOneActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private TextView rich_tv;

    @Override
    public int intiLayout() {
        return R.layout.activity_main_homepage_banner_two;
    }

    @Override
    public void initView() {

        initTitle();

        initWebView();

        initRichText();
    }

    private void initRichText(){
        rich_tv = findViewById(R.id.rich_tv);

        String content = getIntent().getStringExtra("content");

        // RichText's cache directory is set up with this context before fromHtml starts rendering.
        RichText.initCacheDir(this);

        RichText.fromHtml(content)
                .imageClick((urls, position) -> {
                    Intent intent = new Intent(BannerOneActivity.this, PicturePreviewActivity.class);
                    intent.putExtra("previewSelectList",(Serializable) urls);
                    intent.putExtra("position",position);
                    startActivity(intent);
                    overridePendingTransition(R.anim.a5,0);
                })
                .into(rich_tv);
    }

    private void initTitle() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initWebView(){
        webView = findViewById(R.id.webView);
        // Pinch zoom is allowed through the built-in controls, while the on-screen zoom buttons
        // are hidden.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // A wide viewport together with overview mode starts the page zoomed out, so the image
        // fits the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl("file:///android_res/drawable/banner1_info.png");
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true clears the disk cache as well as the in-memory one.
        webView.clearCache(true);
        // Removes the _rt folder under the external cache directory; RichText.clear then releases
        // RichText's own held data for this context.
        DeleteFileUtil.deleteDirectory(getExternalCacheDir()+"/_rt");
        RichText.clear(this);
    }

    @Override
    public void onClick(View view) {
        // Only the immediate_payment_bt id is handled, and it opens the bill screen; clicks from
        // other views do nothing.
        switch (view.getId()){
            case R.id.immediate_payment_bt:
                startActivity(new Intent(BannerOneActivity.this, HomeBillActivity.class));
                break;
        }
    }
}
