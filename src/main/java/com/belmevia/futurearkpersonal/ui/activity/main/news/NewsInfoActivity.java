/*
 * Shows one news article. The title, time and cover picture come from Intent extras, then the body
 * is fetched by article id through NewsSubscribe and rendered from HTML by RichText into a
 * TextView. Picasso loads the cover with a rounded-corner transformation. Tapping an image in the
 * body opens PicturePreviewActivity with all image URLs and the tapped index. initView must call
 * initTitle before initInfo, because initInfo sets text on the titleBar field that initTitle
 * assigns.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.bean.news.NewsDetailBean;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.newspage.NewsSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.DeleteFileUtil;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.io.Serializable;
import java.util.List;

public class NewsInfoActivity extends BaseActivity {

    /**
     * Assigned in initTitle and reused by initInfo to show the article title in the bar.
     */
    private TitleBar titleBar;

    @Override
    public int intiLayout() {
        return R.layout.activity_main_news_info;
    }

    @Override
    public void initView() {
        initTitle();
        initInfo();
    }

    @SuppressLint("SetTextI18n")
    private void initInfo() {
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");//文章id
        String title = intent.getStringExtra("title");
        String time = intent.getStringExtra("time");
        String pictureUrl = intent.getStringExtra("pictureUrl");
        ImageView newsIv = findViewById(R.id.news_iv);
        TextView titleTv = findViewById(R.id.title_tv);
        TextView timeTv = findViewById(R.id.time_tv);
        TextView news_des_tv = findViewById(R.id.news_des_tv);

        // An empty or missing picture URL only hides the image view; the Picasso load below still
        // runs with the base URL prefix.
        if (TextUtils.isEmpty(pictureUrl)){
            newsIv.setVisibility(View.GONE);
        }
        // The picture URL from the extras is appended to a base URL read from preferences, which
        // defaults to empty when none is stored.
        String imgBaseUrl = SharedPreferencesUtil.getInstance().getString("FUTURE-IMG-BASE-URL-KEY", "");
        titleBar.setTitleText(title);
        // 图片圆角处理
        Picasso.get().load(imgBaseUrl + pictureUrl).centerCrop().fit()
                .transform(new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap source) {
                        int width = source.getWidth();
                        int height = source.getHeight();
                        // A rounded rectangle is drawn into a new ARGB_8888 bitmap of the source's
                        // size, then the source is painted over it with SRC_ATOP so only pixels
                        // inside the rectangle remain.
                        Bitmap output = Bitmap.createBitmap(source.getWidth(),
                                source.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(output);
                        Paint paint = new Paint();
                        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                        // The corner radii are width/70 and height/70 in integer division: a
                        // 700x420 bitmap gets radii 10 and 6, and a bitmap under 70 pixels wide
                        // gets square corners.
                        canvas.drawRoundRect(new RectF(new Rect(0, 0, width, height)), width / 70, height / 70, paint);
                        paint = new Paint();
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                        canvas.drawBitmap(source, 0, 0, paint);
                        // Picasso requires the input bitmap to be recycled when the transformation
                        // returns a different bitmap.
                        source.recycle();
                        return output;
                    }

                    @Override
                    public String key() {
                        // The cache key is fixed, so Picasso treats every image passed through
                        // this transformation as the same variant of its URL.
                        return "roundcorner";
                    }

                }).into(newsIv);
        titleTv.setText(title);
        timeTv.setText(time);

        // The loading indicator is hidden on both the success path and the fault path.
        showLoading();
        NewsSubscribe.getNewsDetail(id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                hideLoading();
                // The body HTML is the context field of a NewsDetailBean parsed from the result
                // string.
                String content = JSONUtils.fromJson(result, NewsDetailBean.class).getContext();
                //设置图片缓存路径
                RichText.initCacheDir(NewsInfoActivity.this);
                //设置文本
                com.zzhoujay.richtext.RichText.fromHtml(content).imageClick(new OnImageClickListener() {
                    @Override
                    public void imageClicked(List<String> _imageUrls, int position) {
                        //跳转至图片预览
                        Intent intent = new Intent(NewsInfoActivity.this, PicturePreviewActivity.class);
                        intent.putExtra("previewSelectList", (Serializable) _imageUrls);
                        intent.putExtra("position", position);
                        startActivity(intent);
                        // Uses the a5 enter animation and no exit animation for this screen.
                        overridePendingTransition(R.anim.a5, 0);
                    }
                }).into(news_des_tv);

            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
                hideLoading();
            }
        }));

    }

    private void initTitle() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the _rt folder under the external cache each time this screen closes, so nothing
        // stored there outlives one article view.
        DeleteFileUtil.deleteDirectory(getExternalCacheDir()+"/_rt");
        RichText.clear(this);
    }
}
