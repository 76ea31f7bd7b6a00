/*
 * Shows a full-screen paged guide with an animated indicator, then moves to the login screen when
 * the indicator reports that its animation has finished or when the skip text is tapped. Both
 * paths go through jumpLogin. The clickJumpTv flag stops the finish callback from starting the
 * login screen a second time after a tap.
 */
package com.belmevia.futurearkpersonal.ui.activity.guide;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.jaeger.library.StatusBarUtil;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.GuideFragmentViewPagerAdpter;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.ui.activity.login.LoginActivity;
import com.belmevia.futurearkpersonal.weight.GuideIndicator;

public class GuideActivity extends BaseActivity {

    private ViewPager viewpager;
    private GuideFragmentViewPagerAdpter adapter;
    private GuideIndicator indicator;
    /**
     * Set once the skip text is tapped. The indicator's finish callback reads it to decide whether
     * to navigate.
     */
    private boolean clickJumpTv = false;

    @Override
    public int intiLayout() {
        // Hides the status bar for the whole guide window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.guide_activity;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (GuideIndicator) findViewById(R.id.indicator);
        adapter = new GuideFragmentViewPagerAdpter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        indicator.setViewPager(viewpager);
        indicator.startAnimation();
        indicator.setFinishListener(new GuideIndicator.onFinishListener() {
            @Override
            public void onFinish() {
                // Without this check, a skip tap followed by the animation ending would launch the
                // login screen twice.
                if (!clickJumpTv) {
                    jumpLogin();
                }
            }
        });
        findViewById(R.id.jump_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickJumpTv = true;
                jumpLogin();
            }
        });
    }

    private void jumpLogin() {

        startActivity(new Intent(this, LoginActivity.class));
        // Finishing the guide after starting login keeps the back button from returning to it.
        finish();
    }


    @Override
    public void initData() {

    }
}
