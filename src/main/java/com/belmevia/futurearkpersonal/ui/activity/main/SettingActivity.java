/*
 * Settings screen that shows the signed-in phone number in masked form and offers navigation to
 * the password, phone, about and privacy pages, plus logout. initView reads the phone from
 * UserInfo and writes it to the phone row. onRestart calls initView again, so a number changed on
 * another screen shows on return. Logout wipes the stored session values, unregisters push, opens
 * the login screen and pops the activity stack.
 */
package com.belmevia.futurearkpersonal.ui.activity.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.allen.library.SuperTextView;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.UserInfo;
import com.belmevia.futurearkpersonal.httpservice.constants.BaseConstant;
import com.belmevia.futurearkpersonal.ui.activity.login.LoginActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.UpdatePhoneNumActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.setting.AboutUsActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.setting.PrivacyAndSafeActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.setting.privacyAndSafe.ModifyPswActivity;
import com.belmevia.futurearkpersonal.utils.ActivityManager;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;
import com.xiaomi.mipush.sdk.MiPushClient;

public class SettingActivity  extends BaseActivity implements View.OnClickListener {

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar)findViewById(R.id.titleBar);
        SuperTextView supertv_phone = (SuperTextView) findViewById(R.id.phone);
        SuperTextView about_us = (SuperTextView) findViewById(R.id.about_us);
        SuperTextView privacy_and_safe = (SuperTextView) findViewById(R.id.privacy_and_safe);
        Button exit_login_btn = (Button) findViewById(R.id.exit_login_btn);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // An empty or null phone returns early and leaves the row's text as it was; the back arrow
        // was already wired above.
        String phone = UserInfo.phone;
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(phone)){
            return;
        }
        // An 11-character number keeps its first three and last four characters, so 13812345678
        // becomes 138****5678; any other length is shown unmasked.
        if (phone.length() == 11) {
            phone = sb.append(phone.substring(0, 3))
                    .append("****")
                    .append(phone.substring(7, 11))
                    .toString();

        }
        supertv_phone.setRightString(phone);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //修改手机号后返回时重新显示手机号
        initView();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_main_mine_setting;
    }

    /**
     * Dispatches on the clicked view's id; an id not listed falls through and nothing happens.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.update_pwd_tv:
                startActivity(new Intent(this, ModifyPswActivity.class));
                break;
            case R.id.phone:
                startActivity(new Intent(this, UpdatePhoneNumActivity.class));
                break;
            case R.id.about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.privacy_and_safe:
                startActivity(new Intent(this, PrivacyAndSafeActivity.class));
                break;
            case R.id.exit_login_btn:
                // Session data is cleared first, so by the time the login screen starts, the
                // stored token and logged-in flag are already reset.
                removeToken();
                MiPushClient.unregisterPush(this);
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                // This screen finishes itself and then asks ActivityManager to pop all the
                // activities it holds.
                finish();
                ActivityManager.getInstance().popAllActivity();
                break;
        }

    }



    /**
     * 移除token
     */
    private void removeToken() {
        // Keys are overwritten with empty, false or 0 values rather than removed.
        SharedPreferencesUtil.getInstance().putString("FUTURE-USERTOKEN-KEY", "");
        // The in-memory token is reset as well, since clearing only the stored copy would leave
        // BaseConstant.TOKEN holding the old value in this process.
        BaseConstant.TOKEN = "";
        SharedPreferencesUtil.getInstance().putString("USERNAME", "");
        SharedPreferencesUtil.getInstance().putBoolean("FUTURE-USERLOGIN-KEY", false);
        SharedPreferencesUtil.getInstance().putLong("SHOPUSERID", 0);
        SharedPreferencesUtil.getInstance().putLong("USERID", 0);
        SharedPreferencesUtil.getInstance().putString("PHONE", "");
        SharedPreferencesUtil.getInstance().putString("SHOPTOKEN", "");
        SharedPreferencesUtil.getInstance().putString("SHOPTIME", "");
        SharedPreferencesUtil.getInstance().putString("FUTURE-IMG-BASE-URL-KEY", "");
        SharedPreferencesUtil.getInstance().putString("FUTURE-PUSH-KEY", "");
    }
}
