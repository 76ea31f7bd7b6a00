/*
 * Runs the forgotten-password reset in two steps. getCode checks the phone number, asks the server
 * to send a message, keeps the returned data string and starts a 60-second countdown on the code
 * button. confirm checks phone, code and new password, then sends them with that stored string and
 * closes the screen on success. onClick dispatches by view id to these steps and to a show/hide
 * toggle for the password field. Server errors appear as short toasts.
 */
package com.belmevia.futurearkpersonal.ui.activity.login;

import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.LoginSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {
    private EditText phone_et;
    private EditText input_code;
    private Button get_verification_code;
    private MyCountDownTimer myCountDownTimer;
    private EditText psw_et;
    private EditText new_psw_et;
    private ImageView eye_iv;//密码显示
    private boolean isHideFirst = true; // 输入框密码是否是隐藏的，默认为true
    /**
     * Holds the data string from a successful send-message reply. It stays null until getCode
     * succeeds and is passed unchanged to FindPsw in confirm.
     */
    private String data;

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phone_et = findViewById(R.id.phone_et);
        LinearLayout register_code_ll = findViewById(R.id.register_code_ll);
        input_code = findViewById(R.id.input_code);
        get_verification_code = findViewById(R.id.get_verification_code);
        psw_et = findViewById(R.id.password_et);
        eye_iv = findViewById(R.id.eye_iv);
        eye_iv.setImageResource(R.drawable.eye_close);
        Button confirm_bt = findViewById(R.id.confirm_bt);
        // One timer instance is reused for every resend: 60,000 ms in total, with a tick every
        // 1,000 ms.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_bt:
                confirm();
                break;
            case R.id.eye_iv:
                // isHideFirst records the current state, so each tap flips the eye icon and the
                // transformation method together.
                if (isHideFirst == true) {
                    /** 选择输入框文本的显隐藏
                     * HideReturnsTransformationMethod 显示输入框内容
                     * PasswordTransformationMethod    隐藏输入框内容
                     */
                    eye_iv.setImageResource(R.drawable.eye_open);
                    psw_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isHideFirst = false;
                } else {
                    eye_iv.setImageResource(R.drawable.eye_close);
                    psw_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isHideFirst = true;
                }
                // With 8 characters entered, the selection goes to index 8, just after the last
                // character.
                int position = psw_et.getText().toString().length();
                psw_et.setSelection(position);  // 将光标的位置设置到输入的文本后面
                break;
            case R.id.get_verification_code:
                getCode();
                break;
        }
    }

    private void getCode() {
        String phone = phone_et.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.toastShort("请输入手机号码");
            return;
        }
        // The countdown starts only in onSuccess, so a failed request leaves the button usable for
        // another try.
        LoginSubscribe.FindPswSendMsg(phone, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String data, String message) {
                ForgetPswActivity.this.data = data;
                ToastUtil.toastShort(message);
                myCountDownTimer.start();
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    private void confirm() {
        String phone = phone_et.getText().toString().trim();
        String code = input_code.getText().toString().trim();
        String psw = psw_et.getText().toString().trim();
        // The checks run in the order phone, code, password. The first empty value shows its toast
        // and returns before any request is made.
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.toastShort("请输入手机号码");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }
        if (StringUtils.isEmpty(psw)) {
            ToastUtil.toastShort("请输入重新设置的密码");
            return;
        }
        // Arguments go in the order phone, stored data, code, password. All the typed values are
        // trimmed before sending.
        LoginSubscribe.FindPsw(phone, data, code, psw, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String d, String message) {
                ToastUtil.toastShort(message);
                // The screen closes only after the server accepts the reset. On failure the form
                // stays filled so it can be corrected.
                finish();
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the button after the activity is gone. The
        // call also runs when the timer was never started.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_login_forget_password;
    }

    /**
     * Drives the resend button. Each tick disables it and shows the whole seconds left, and
     * onFinish restores its label and makes it clickable again.
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    总时间
         * @param countDownInterval 间隔时间
         */

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //防止计时过程中重复点击
            get_verification_code.setClickable(false);
            // Integer division truncates, so 59,400 ms left shows as 59.
            get_verification_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            get_verification_code.setText("重新获取");
            //重新给Button设置文字
            get_verification_code.setClickable(true);
            //设置可点击
        }
    }
}
