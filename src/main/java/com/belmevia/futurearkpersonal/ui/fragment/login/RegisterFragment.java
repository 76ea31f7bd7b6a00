/*
 * Runs the phone-number sign-up screen. The user requests an SMS code, fills in phone, code and
 * password plus an unchecked sharePhone field, accepts the agreement, and is then registered and
 * logged in straight away. Clicks from every control go through one ClickListener. A successful
 * code request stores the server's reply in data and starts a 60-second lockout on the code
 * button. Registration starts 300 ms after the loading indicator appears, and doRegister then
 * chains into doLogin with the same phone and password, which fills UserInfo, SharedPreferences
 * and BaseConstant.TOKEN before opening MainActivity and finishing the host activity.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseLazyFragment;
import com.belmevia.futurearkpersonal.bean.UserInfo;
import com.belmevia.futurearkpersonal.bean.main.GetCodeBean;
import com.belmevia.futurearkpersonal.bean.main.LoginrqBean;
import com.belmevia.futurearkpersonal.httpservice.bean.Login;
import com.belmevia.futurearkpersonal.httpservice.bean.vo.UserRegVO;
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

public class RegisterFragment extends BaseLazyFragment {
    private View view;
    private Button get_verification_code;
    /**
     * True while the password is masked; each click on the eye icon flips it.
     */
    private boolean isHideFirst = true;
    private ImageView eye_iv;
    private Button register_bt;
    /**
     * Reference to this fragment, used to show and hide the loading indicator; it is assigned in
     * onInvisible.
     */
    private RegisterFragment registerFragment;
    private EditText phone_et, userlevelname;
    private EditText password, input_code;
    private CheckBox agreement_cb;
    private MyCountDownTimer myCountDownTimer;
    /**
     * Result string from the last successful code request, sent inside UserRegVO with the
     * registration; it stays null until a request succeeds.
     */
    private String data;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_register, container, false);
        initView();
        return view;
    }

    /**
     * Looks up every control in the inflated layout, so it must run after view is set; all
     * clickable controls share one ClickListener instance.
     */
    private void initView() {
        phone_et = (EditText) view.findViewById(R.id.username);
        userlevelname = (EditText) view.findViewById(R.id.userlevelname);
        input_code = (EditText) view.findViewById(R.id.input_code);
        get_verification_code = (Button) view.findViewById(R.id.get_verification_code);
        password = (EditText) view.findViewById(R.id.password_et);
        agreement_cb = (CheckBox) view.findViewById(R.id.agreement_cb);
        TextView regist_tv = (TextView) view.findViewById(R.id.regist_tv);
        eye_iv = (ImageView) view.findViewById(R.id.eye_iv);
        // Starts with the closed-eye icon to match isHideFirst being true.
        eye_iv.setImageResource(R.drawable.eye_close);
        TextView user_protocol_tv = (TextView) view.findViewById(R.id.user_protocol_tv);
        register_bt = (Button) view.findViewById(R.id.register_bt);
        // A 60 000 ms run with a tick every 1 000 ms gives the 60-second countdown on the code
        // button; it is started only after a code request succeeds.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        ClickListener listener = new ClickListener();
        eye_iv.setOnClickListener(listener);
        get_verification_code.setOnClickListener(listener);
        user_protocol_tv.setOnClickListener(listener);
        register_bt.setOnClickListener(listener);
        regist_tv.setOnClickListener(listener);
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatches on the view id; ids not listed here do nothing.
            switch (v.getId()) {
                case R.id.eye_iv:
                    if (isHideFirst) {
                        eye_iv.setImageResource(R.drawable.eye_open);//密文变成明文
                        // HideReturnsTransformationMethod shows the characters, and
                        // PasswordTransformationMethod in the other branch masks them again.
                        password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        isHideFirst = false;
                    } else {
                        eye_iv.setImageResource(R.drawable.eye_close);
                        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        isHideFirst = true;
                    }
                    // Moves the cursor after the last character so typing continues at the end
                    // once the display mode changes.
                    int index = password.getText().toString().length();
                    password.setSelection(index);
                    break;
                case R.id.get_verification_code:
                    final String phone = phone_et.getText().toString().trim();
                    GetCodeBean bean = new GetCodeBean(phone);
                    // The server is called only when the trimmed phone is non-empty and passes
                    // StringUtils.isMobile; otherwise a toast asks for a correct number.
                    if (TextUtils.isEmpty(phone) || !StringUtils.isMobile(phone)) {
                        ToastUtil.toastShort("请输入正确的手机号码");
                    } else {
                        LoginSubscribe.RegisterSendMsg(bean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result, String msg) {
                                // Kept for doRegister, which passes it to the server with the
                                // registration.
                                data = result;
                                // The countdown starts only on success; on a fault the button
                                // stays usable and the error message is shown.
                                myCountDownTimer.start();
                            }

                            @Override
                            public void onFault(int errorCode, String errorMsg) {
                                ToastUtil.toastShort(errorMsg);
                            }
                        }));
                    }
                    break;
                case R.id.regist_tv:
                    // Finds the ViewPager in the host activity's layout, so that layout must
                    // contain R.id.viewpager, and switches it to page index 1.
                    ViewPager viewpager = (ViewPager) getActivity().findViewById(R.id.viewpager);
                    viewpager.setCurrentItem(1);
                    break;
                case R.id.user_protocol_tv:
                    // Opens the agreement page in AgreementWebViewAty, passing the address under
                    // the extra key "url".
                    Intent intent = new Intent(getActivity(), AgreementWebViewAty.class);
                    intent.putExtra("url", "http://agreement.example:10004/register.html");
                    startActivity(intent);
                    break;
                case R.id.register_bt:
                    final String phone1 = phone_et.getText().toString().trim();
                    final String sharePhone = userlevelname.getText().toString().trim();
                    final String code = input_code.getText().toString().trim();
                    final String password1 = password.getText().toString().trim();
                    // Checks run in the order phone, code, password, agreement box, and only the
                    // first failing one is reported; sharePhone is never checked and may be empty.
                    if (StringUtils.isEmpty(phone1)) {
                        ToastUtil.toastShort("请输入手机号码");
                    } else if (StringUtils.isEmpty(code)) {
                        ToastUtil.toastShort("请输入验证码");
                    } else if (StringUtils.isEmpty(password1)) {
                        ToastUtil.toastShort("请输入重新设置的密码");
                    } else if (!agreement_cb.isChecked()) {//用户尚未同意《用户协议及隐私政策》
                        ToastUtil.toastShort("请同意《用户协议及隐私政策》");
                    } else {
                        // The indicator stays up through registration and login and is hidden only
                        // by their callbacks.
                        registerFragment.showLoading();
                        // Handler() binds to the current main looper, so doRegister runs on the UI
                        // thread 300 ms later; mbUser is always passed as true.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doRegister(code, true, password1, phone1, sharePhone);
                            }
                        }, 300);
                    }
                    break;
            }
        }
    }

    /**
     * Sends the registration together with the stored code-request result in data. On success it
     * logs in with the same password and phone and leaves the loading indicator up; on a fault it
     * shows the error and hides the indicator.
     */
    private void doRegister(String code, boolean mbUser, final String password1, final String phone1, String sharePhone) {
        UserRegVO userRegVO = new UserRegVO(code, mbUser, password1, phone1, data, sharePhone);
        LoginSubscribe.Register(userRegVO, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                doLogin(new LoginrqBean(true, password1, phone1));
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
                registerFragment.hideLoading();
            }
        }));
    }

    /**
     * On success, parses the result JSON into Login, publishes its user fields and token, then
     * opens MainActivity with registFlag 1 and finishes the host activity so the sign-up screen is
     * not kept on the back stack.
     */
    private void doLogin(LoginrqBean bean) {
        LoginSubscribe.LoginGetData(bean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                registerFragment.hideLoading();
                Login login = JSONUtils.fromJson(result, Login.class);
                String token = login.getToken();
                // name and username are read from the same getter and hold the same value.
                String name = login.getUser().getUsername();
                String imgBaseUrl = login.getImgBaseUrl();
                String username = login.getUser().getUsername();
                String shopUserId = login.getUser().getShopUserId();
                String id = login.getUser().getId();
                String phone = login.getUser().getPhone();
                UserInfo.headUrl = login.getUser().getHeadUrl();
                UserInfo.nickname = login.getUser().getNickname();
                UserInfo.phone = phone;
                saveToken(token, name, imgBaseUrl, username, shopUserId, id, phone);//登录成功，跳转到主界面
                // The token is also set in memory, on top of the copy saveToken wrote to
                // preferences.
                BaseConstant.TOKEN = token;
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("registFlag", 1);
                startActivity(intent);
                getActivity().finish();

            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
                registerFragment.hideLoading();
            }
        }));
    }

    /**
     * Writes the login details to SharedPreferences and sets the logged-in flag to true; name is
     * written under two keys.
     */
    private void saveToken(String token, String name, String imgBaseUrl, String username, String shopUserId, String id, String phone) {
        SharedPreferencesUtil.getInstance().putString("FUTURE-USERTOKEN-KEY", token);
        SharedPreferencesUtil.getInstance().putString("FUTURE-PUSH-KEY", name);
        SharedPreferencesUtil.getInstance().putString("USERNAME", name);
        SharedPreferencesUtil.getInstance().putString("PHONE", phone);
        SharedPreferencesUtil.getInstance().putBoolean("FUTURE-USERLOGIN-KEY", true);
        SharedPreferencesUtil.getInstance().putString("SHOPUSERID", shopUserId);
        SharedPreferencesUtil.getInstance().putString("USERID", id);
        SharedPreferencesUtil.getInstance().putString("FUTURE-IMG-BASE-URL-KEY", imgBaseUrl);
    }

    /**
     * Empty lazy-loading hook from BaseLazyFragment; all setup happens in onCreateView.
     */
    @Override
    protected void initPrepare() {

    }

    @Override
    protected void onInvisible() {
        // Stores this fragment for the showLoading and hideLoading calls made from the click and
        // network callbacks.
        registerFragment = this;
    }

    /**
     * Empty data hook from BaseLazyFragment.
     */
    @Override
    protected void initData() {

    }

    /**
     * Drives the code-button countdown; its callbacks touch the button directly and run on the
     * looper of the thread that created the timer, here the UI thread in initView.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickable is cleared on every tick, keeping the button disabled for the whole
            // countdown; millisUntilFinished / 1000 truncates, so 45 500 ms shows 45.
            get_verification_code.setClickable(false);
            get_verification_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // After the last tick the label changes to a retry prompt and the button accepts
            // clicks again.
            get_verification_code.setText("重新获取");
            get_verification_code.setClickable(true);
        }
    }
}
