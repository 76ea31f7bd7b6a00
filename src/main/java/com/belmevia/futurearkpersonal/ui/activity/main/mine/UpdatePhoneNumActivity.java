/*
 * Changes the account's phone number in two steps: a verification code is requested for the number
 * typed in phone_et, then that number, the typed code and the data string returned by the send
 * step are submitted together. A successful send starts a 60-second countdown that keeps the code
 * button unclickable, and onDestroy cancels the countdown. After a successful change, the new
 * number is written to both UserInfo.phone and the PHONE preference, the same two places initData
 * reads the current number from.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.bean.UserInfo;
import com.belmevia.futurearkpersonal.bean.main.CodeChangeBean;
import com.belmevia.futurearkpersonal.bean.main.GetCodeBean;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.LoginSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

/**
 * 修改手机号：向新号码发送验证码，验证后换绑。
 */
public class UpdatePhoneNumActivity extends BaseActivity implements View.OnClickListener {

    private EditText phone_et, input_code;
    private Button get_verification_code;
    /**
     * Built once in initView and restarted on each successful send; it ticks every second for 60
     * seconds.
     */
    private CountDownTimer countDownTimer;
    /**
     * 发送验证码成功后服务器返回的data，换绑时一并提交
     */
    private String data;

    @Override
    public int intiLayout() {
        return R.layout.activity_main_mine_update_phone;
    }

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
        input_code = findViewById(R.id.input_code);
        get_verification_code = findViewById(R.id.get_verification_code);
        // The label shows whole seconds by integer division, e.g. 45300 ms left gives 45;
        // clickability is set to false on every tick and back to true only in onFinish.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                get_verification_code.setClickable(false);
                get_verification_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                get_verification_code.setText("重新获取");
                get_verification_code.setClickable(true);
            }
        };
    }

    @Override
    public void initData() {
        // The in-memory value is preferred; the PHONE preference is the fallback and yields an
        // empty string if it was never saved.
        String phone = UserInfo.phone;
        if (StringUtils.isEmpty(phone)) {
            phone = SharedPreferencesUtil.getInstance().getString("PHONE", "");
        }
        TextView current_phone_tv = findViewById(R.id.current_phone_tv);
        current_phone_tv.setText("当前手机号: " + phone);
    }

    @Override
    public void onClick(View v) {
        // Read once for both buttons and trimmed, so surrounding spaces never reach validation or
        // the server.
        final String phone = phone_et.getText().toString().trim();
        switch (v.getId()) {
            //获取验证码
            case R.id.get_verification_code:
                // Sending requires a non-empty number in valid mobile format; otherwise the method
                // returns before any request is made.
                if (TextUtils.isEmpty(phone) || !StringUtils.isMobile(phone)) {
                    ToastUtil.toastShort("请输入正确的手机号码");
                    return;
                }
                LoginSubscribe.UpdateSendMsg(new GetCodeBean(phone), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        // Kept for the confirm request; a later successful send overwrites it, so
                        // confirm submits the data from the most recent successful send.
                        data = result;
                        ToastUtil.toastShort(msg);
                        // The countdown starts only after the server accepts the request; on
                        // failure the button stays clickable so the user can retry at once.
                        countDownTimer.start();
                    }

                    @Override
                    public void onFault(int errCode, String errMsg) {
                        ToastUtil.toastShort(errMsg);
                    }
                }));
                break;
            //确认修改
            case R.id.confirm_bt:
                String code = input_code.getText().toString().trim();
                // Confirm does not recheck the mobile format; it only requires both fields to be
                // non-empty, checking the number first.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtil.toastShort("请输入手机号码");
                    return;
                } else if (StringUtils.isEmpty(code)) {
                    ToastUtil.toastShort("请输入验证码");
                    return;
                }
                // Both outcomes of the request below call hideLoading, so the loading indicator is
                // always cleared.
                showLoading();
                LoginSubscribe.CodeChangeLogin(new CodeChangeBean(phone, code, data), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        hideLoading();
                        ToastUtil.toastShort(msg);
                        // Both stores are updated, so initData and any other reader of
                        // UserInfo.phone or the PHONE preference sees the new number.
                        UserInfo.phone = phone;
                        SharedPreferencesUtil.getInstance().putString("PHONE", phone);
                        finish();
                    }

                    @Override
                    public void onFault(int errCode, String errMsg) {
                        hideLoading();
                        ToastUtil.toastShort(errMsg);
                    }
                }));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer change the button after the screen is
        // destroyed.
        countDownTimer.cancel();
    }
}
