/*
 * Lets a signed-in user change the password. The form takes the old and new passwords, and onClick
 * sends a tap either to the mask toggle or to confirm, which checks the input and then calls
 * LoginSubscribe.ModifyPsw. On success the stored login flag is cleared, push registration is
 * dropped, and the user is sent to LoginActivity while ActivityManager pops its tracked
 * activities. isHideFirst is the only state kept between clicks, and it records whether the new
 * password is masked.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine.setting.privacyAndSafe;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.LoginSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.login.LoginActivity;
import com.belmevia.futurearkpersonal.utils.ActivityManager;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;
import com.xiaomi.mipush.sdk.MiPushClient;

public class ModifyPswActivity extends BaseActivity implements View.OnClickListener{

    private EditText old_psw_et,new_psw_et;
    private ImageView eye_iv;
    /**
     * True while the new password field shows dots; it starts true to match the closed-eye icon
     * set in initView.
     */
    private boolean isHideFirst = true;//判断初始密码是否是隐藏状态

    @Override
    public int intiLayout() {
        return R.layout.activity_main_mine_setting_privacyandsafe_modefypsw;
    }

    @Override
    public void initData() {



    }

    @Override
    public void initView() {
        ((TitleBar)findViewById(R.id.titleBar)).setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        old_psw_et = (EditText)findViewById(R.id.old_psw_et);
        new_psw_et = (EditText)findViewById(R.id.new_psw_et);
        eye_iv = (ImageView)findViewById(R.id.eye_iv);
        eye_iv.setImageResource(R.drawable.eye_close);
        Button confirm_bt = (Button)findViewById(R.id.confirm_bt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_bt:
                confirm();
                break;
            case R.id.eye_iv:
                // Each tap switches the new-password field between plain text and masked and swaps
                // the eye icon to match; the old-password field is left as the layout defines it.
                if (isHideFirst){
                    eye_iv.setImageResource(R.drawable.eye_open);
                    new_psw_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isHideFirst = false;
                }else{
                    eye_iv.setImageResource(R.drawable.eye_close);
                    new_psw_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isHideFirst = true;
                }
                // Moves the cursor after the last character so typing continues at the end once
                // the display mode has changed.
                new_psw_et.setSelection(new_psw_et.getText().toString().length());
                break;
        }
    }

    private void confirm(){
        // Both inputs are trimmed, so a value made only of spaces counts as empty and is rejected
        // below.
        String old_psw = old_psw_et.getText().toString().trim();
        String new_psw = new_psw_et.getText().toString().trim();
        if (StringUtils.isEmpty(old_psw)){
            ToastUtil.toastShort("请输入原密码");
            return;
        }
        if (StringUtils.isEmpty(new_psw)){
            ToastUtil.toastShort("请输入新密码");
            return;
        }

        // The request goes out once both fields are non-empty; no length or equality rule is
        // checked here first.
        LoginSubscribe.ModifyPsw(old_psw, new_psw, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result,String msg) {
                ToastUtil.toastShort(msg);
                // The stored login flag is set to false and push registration is dropped before
                // leaving, so session state is reset before the login screen opens.
                SharedPreferencesUtil.getInstance().putBoolean("FUTURE-USERLOGIN-KEY",false);
                //注销小米推送
                MiPushClient.unregisterPush(ModifyPswActivity.this);

                // LoginActivity is started first, then this screen finishes and ActivityManager
                // pops the remaining tracked activities.
                startActivity(new Intent(ModifyPswActivity.this,LoginActivity.class));
                finish();
                ActivityManager.getInstance().popAllActivity();
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                // On failure the user stays on the form with the input kept, and only the error
                // message is shown.
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }
}
