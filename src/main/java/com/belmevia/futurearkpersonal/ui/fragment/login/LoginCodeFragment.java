/*
 * Logs the user in with a phone number and a verification code. The get-code button sends the
 * number, keeps the server's reply in data and starts a 60-second countdown that locks the button.
 * The confirm button checks both fields, shows loading and, 300 ms later, sends phone, code and
 * data in one login request. A successful reply is copied into UserInfo statics, SharedPreferences
 * and BaseConstant.TOKEN, and MainActivity then replaces the host activity.
 */
package com.belmevia.futurearkpersonal.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseLazyFragment;
import com.belmevia.futurearkpersonal.bean.UserInfo;
import com.belmevia.futurearkpersonal.bean.main.CodeLoginrqBean;
import com.belmevia.futurearkpersonal.bean.main.GetCodeBean;
import com.belmevia.futurearkpersonal.httpservice.bean.Login;
import com.belmevia.futurearkpersonal.httpservice.constants.BaseConstant;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.LoginSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.AgreementWebViewAty;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;

public class LoginCodeFragment extends BaseLazyFragment {

    /**
     * Set to this in initData; getData and the login callbacks show and hide loading through it,
     * so initData must have run before a login starts.
     */
    private LoginCodeFragment loginFragment;
    private View view;
    private Button get_verification_code, confirm_bt;
    private EditText phone_et, input_code;
    private TextView user_protocol_tv;
    /**
     * Built once in initView and cancelled in onDestroyView.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Result string of the last successful send-code request, passed as the fourth argument of the
     * login request; null until a code has been requested.
     */
    private String data;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login_code, container, false);
        initView();
        return view;
    }

    /**
     * 初始化view
     */
    private void initView() {
        phone_et = view.findViewById(R.id.phone_et);
        user_protocol_tv = view.findViewById(R.id.user_protocol_tv);
        input_code = view.findViewById(R.id.input_code);
        get_verification_code = view.findViewById(R.id.get_verification_code);
        confirm_bt = view.findViewById(R.id.confirm_bt);
        TextView change_login = view.findViewById(R.id.change_login);
        TextView regist_tv = view.findViewById(R.id.regist_tv);
        // 60 * 1000 = 60 000 ms in total, with a tick every 1 000 ms.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
        ClickListener clickListener = new ClickListener();
        get_verification_code.setOnClickListener(clickListener);
        confirm_bt.setOnClickListener(clickListener);
        regist_tv.setOnClickListener(clickListener);
        change_login.setOnClickListener(clickListener);
        user_protocol_tv.setOnClickListener(clickListener);
    }

    @Override
    public void onDestroyView() {
        // Stops pending ticks, since onTick and onFinish write to a button of this view.
        myCountDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    protected void initPrepare() {
    }

    @Override
    protected void initData() {
        loginFragment = this;
    }

    @Override
    protected void onInvisible() {

    }

    /**
     * An empty phone is reported before an empty code, so only one prompt shows; the phone format
     * is checked only in the get-code branch.
     */
    private void getData() {
        String phone = phone_et.getText().toString().trim();
        String code = input_code.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.toastShort("请输入手机号码");
            return;
        } else if (StringUtils.isEmpty(code)) {
            ToastUtil.toastShort("请输入验证码");
            return;
        }
        // Loading is shown before the delay; the fault path in doHttp hides it again.
        loginFragment.showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // data is a field, so its value is read when this runs 300 ms later, not when the
                // runnable is posted.
                doHttp(new CodeLoginrqBean(true, code, phone, data));
            }
        }, 300);

    }

    /**
     * Unlike the password login in LoginFragment, success goes straight to MainActivity without a
     * gas-card request or stored company info.
     */
    private void doHttp(CodeLoginrqBean bean) {
        LoginSubscribe.CodeLogin(bean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                Login bean = JSONUtils.fromJson(result, Login.class);
                String token = bean.getToken();
                String username = bean.getUser().getUsername();
                String imgBaseUrl = bean.getImgBaseUrl();
                String shopUserId = bean.getUser().getShopUserId();
                String userId = bean.getUser().getId();
                // UserInfo keeps phone, head URL and nickname in memory; head URL and nickname are
                // not written to SharedPreferences here.
                UserInfo.phone = bean.getUser().getPhone();
                UserInfo.headUrl = bean.getUser().getHeadUrl();
                UserInfo.nickname = bean.getUser().getNickname();
                String phone = bean.getUser().getPhone();
                saveToken(token, username, imgBaseUrl, "", shopUserId, userId, phone);
                BaseConstant.TOKEN = token;
                loginFragment.hideLoading();
                startActivity(new Intent(getActivity(), MainActivity.class));
                // Finishing the host activity removes the login screen behind MainActivity.
                getActivity().finish();
            }

            @Override
            public void onFault(int errCode, String errMsg) {
                ToastUtil.toastShort(errMsg);
                loginFragment.hideLoading();
            }
        }));

    }

    /**
     * 保存token 成功后保存user数据 包括token  用户名 缓存用户信息  调取缓存数据
     *
     * @param token
     * @param username
     * @param imgBaseUrl
     * @param personSign
     * @param shopUserId
     * @param userId
     * @param phone
     */
    private void saveToken(String token, String username,
                           String imgBaseUrl, String personSign, String shopUserId
            , String userId, String phone) {
        // Username is written twice, once as USERNAME and once under the push key; the login flag
        // is set to true alongside the token.
        SharedPreferencesUtil.getInstance().putString("FUTURE-USERTOKEN-KEY", token);
        SharedPreferencesUtil.getInstance().putString("USERNAME", username);
        SharedPreferencesUtil.getInstance().putBoolean("FUTURE-USERLOGIN-KEY", true);
        SharedPreferencesUtil.getInstance().putString("SHOPUSERID", shopUserId);
        SharedPreferencesUtil.getInstance().putString("USERID", userId);
        SharedPreferencesUtil.getInstance().putString("PHONE", phone);
        SharedPreferencesUtil.getInstance().putString("FUTURE-IMG-BASE-URL-KEY", imgBaseUrl);
        SharedPreferencesUtil.getInstance().putString("FUTURE-PUSH-KEY", username);
    }

    /**
     * One listener serves all five clickable views from initView and dispatches on the view id.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_bt:
                    getData();
                    break;
                //切换登录
                case R.id.change_login:
                    // The ViewPager belongs to the host activity; this switch opens item 1, while
                    // LoginFragment's switch opens item 2.
                    ViewPager viewpager = getActivity().findViewById(R.id.viewpager);
                    viewpager.setCurrentItem(1);
                    break;
                //跳转注册页面
                case R.id.regist_tv:
                    ViewPager viewpager1 = getActivity().findViewById(R.id.viewpager);
                    // Both login fragments open item 0 for registration.
                    viewpager1.setCurrentItem(0);
                    break;
                //获取验证码
                case R.id.get_verification_code:
                    // The phone is read again here, apart from getData; the request body is built
                    // before validation but sent only when the number passes isMobile.
                    final String phone = phone_et.getText().toString().trim();
                    GetCodeBean getCodeBean = new GetCodeBean(phone);
                    if (TextUtils.isEmpty(phone) || !StringUtils.isMobile(phone)) {
                        ToastUtil.toastShort("请输入正确的手机号码");
                        return;
                    } else {
                        LoginSubscribe.LoginSendMsg(getCodeBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result, String msg) {
                                // Kept for the later login request; another successful send
                                // overwrites it.
                                data = result;
                                ToastUtil.toastShort(msg);
                                // A failed send does not start the timer, so the button stays
                                // clickable.
                                myCountDownTimer.start();
                            }

                            @Override
                            public void onFault(int errCode, String errMsg) {
                                ToastUtil.toastShort(errMsg);
                            }
                        }));
                    }
                    break;
                //点击进入用户协议界面
                case R.id.user_protocol_tv:
                    Intent intent = new Intent(getActivity(), AgreementWebViewAty.class);
                    intent.putExtra("url", "http://agreement.example:10004/register.html");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is set on every tick, which covers the first tick right after start.
            get_verification_code.setClickable(false);
            // Integer division drops the remainder: 45 800 ms left shows 45 seconds.
            get_verification_code.setText(millisUntilFinished / 1000 + "秒后重新获取");

        }

        @Override
        public void onFinish() {
            // Restores the label and lets the user request another code.
            get_verification_code.setText("重新获取");
            get_verification_code.setClickable(true);
        }
    }
}
