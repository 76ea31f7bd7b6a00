/*
 * Waits one second, then routes the user: a first launch goes to GuideActivity, and later launches
 * go to LoginActivity or MainActivity depending on the stored login flag. Every path finishes the
 * splash so back cannot return to it.
 */
package com.belmevia.futurearkpersonal.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belmevia.futurearkpersonal.ui.activity.guide.GuideActivity;
import com.belmevia.futurearkpersonal.ui.activity.login.LoginActivity;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;

public class SplashActivity extends AppCompatActivity {
    private View img_spalsh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        splashAnimation();
    }

    private void splashAnimation() {

        // No layout is set, so the window theme is what shows during this 1000 ms wait on the
        // main-thread handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toMainOrGuide();
            }
        }, 1000);
    }

    private void toMainOrGuide() {
        boolean isGuided = SharedPreferencesUtil.getInstance().getBoolean("FUTURE-USERGUIDE-KEY", false);//记录是不是第1次进入程序
        // The guide flag defaults to false, so with nothing stored the user is sent to
        // GuideActivity.
        if (!isGuided) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            navigationTo();
        }
    }

    private void navigationTo() {
        // MainActivity.removeToken resets this flag to false, so a logged-out user lands on the
        // login screen here.
        boolean isLogin = SharedPreferencesUtil.getInstance().getBoolean("FUTURE-USERLOGIN-KEY", false);//记录是否已登录
        if (!isLogin) {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
        finish();

    }


}
