/*
 * Shows the image URLs passed in the previewSelectList extra as full-screen pages, opening at the
 * position extra and keeping an index label such as 2/5 in step with the selected page. Each page
 * is a new ImageView loaded by Picasso, added to the container when created and removed when the
 * pager discards it. Tapping any image closes the screen.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.news;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 图片预览：左右滑动浏览 extra "previewSelectList" 中的图片地址，从 "position" 开始，点击图片关闭
 */
public class PicturePreviewActivity extends BaseActivity {

    private List<String> urls;
    private TextView index_tv;

    @Override
    public int intiLayout() {
        return R.layout.activity_main_picture_preview;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView() {
        // The extra must be a serializable List of strings; the adapter and showIndex read urls
        // for as long as the screen lives.
        urls = (List<String>) getIntent().getSerializableExtra("previewSelectList");
        int position = getIntent().getIntExtra("position", 0);
        index_tv = findViewById(R.id.index_tv);
        ViewPager viewpager = findViewById(R.id.viewpager);
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int i) {
                ImageView imageView = new ImageView(PicturePreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Picasso.get().load(urls.get(i)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showIndex(i);
            }
        });
        // For position 0 the pager is already on that page and no selection event follows, so the
        // label is set directly here as well, e.g. position 2 of 5 shows 3/5.
        viewpager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int i) {
        // Pages are zero-based, so page 0 shows 1/N.
        index_tv.setText((i + 1) + "/" + urls.size());
    }

    @Override
    public void initData() {

    }
}
