/*
 * Privacy and security settings with three actions handled in onClick: opening the password-change
 * screen, cancelling the account, and showing the user agreement in a web view. Cancelling asks
 * for confirmation, then logs out locally and drops back to the login screen.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine.setting;

import android.content.Intent;
import android.view.View;

import com.allen.library.SuperTextView;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.ui.activity.AgreementWebViewAty;
import com.belmevia.futurearkpersonal.ui.activity.login.LoginActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.setting.privacyAndSafe.ModifyPswActivity;
import com.belmevia.futurearkpersonal.utils.ActivityManager;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 功能：隐私与安全
 */
public class PrivacyAndSafeActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public int intiLayout() {
        return R.layout.activity_main_mine_setting_privacyandsafe;
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SuperTextView modify_password = (SuperTextView) findViewById(R.id.modify_password);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_password:
                //修改密码
                startActivity(new Intent(PrivacyAndSafeActivity.this, ModifyPswActivity.class));
                break;
            case R.id.logoff:
                //注销
                new android.support.v7.app.AlertDialog.Builder(PrivacyAndSafeActivity.this).setTitle("提示").setMessage("注销后账户无法恢复,请谨慎操作").setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).setPositiveButton("申请注销", (dialog, which) -> {
                    dialog.dismiss();
                    //退出登录
                    SharedPreferencesUtil.getInstance().putBoolean("FUTURE-USERLOGIN-KEY", false);
                    //注销小米推送
                    MiPushClient.unregisterPush(PrivacyAndSafeActivity.this);
                    //登录页面
                    startActivity(new Intent(PrivacyAndSafeActivity.this, LoginActivity.class));
                    //关闭所有界面
                    finish();
                    // The login screen is started before this screen finishes and the activity
                    // manager's stack is popped.
                    ActivityManager.getInstance().popAllActivity();
                }).setCancelable(false).show();
                break;
            case R.id.user_protocol_tv:
                //协议
                Intent intent = new Intent(PrivacyAndSafeActivity.this, AgreementWebViewAty.class);
                // AgreementWebViewAty receives the agreement page address under the "url" extra.
                intent.putExtra("url", "http://agreement.example:10004/register.html");
                startActivity(intent);
                break;
        }
    }
}
