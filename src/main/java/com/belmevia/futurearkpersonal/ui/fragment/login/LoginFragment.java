/*
 * Logs the user in with phone number and password, then loads the user's gas cards before opening
 * MainActivity. The login button validates the fields, shows loading and, 300 ms later, sends the
 * login request. Its reply goes to UserInfo statics, SharedPreferences and BaseConstant.TOKEN and
 * then triggers the card request. The card reply is parsed into cardList, and the default card's
 * master number, card id and company id are stored (or empty values with a default company id).
 * Loading is then hidden and MainActivity replaces the host activity. Other views open the
 * password reset screen, the agreement page or other pages of the host activity's ViewPager.
 */
package com.belmevia.futurearkpersonal.ui.fragment.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseLazyFragment;
import com.belmevia.futurearkpersonal.bean.UserInfo;
import com.belmevia.futurearkpersonal.bean.main.LoginrqBean;
import com.belmevia.futurearkpersonal.constants.Constant;
import com.belmevia.futurearkpersonal.httpservice.bean.Login;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.cardManager.GetAllGasCard;
import com.belmevia.futurearkpersonal.httpservice.constants.BaseConstant;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.LoginSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager.CardSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.AgreementWebViewAty;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.ui.activity.login.ForgetPswActivity;
import com.belmevia.futurearkpersonal.utils.JSONUtils;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.StringUtils;
import com.belmevia.futurearkpersonal.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class LoginFragment extends BaseLazyFragment {
    /**
     * Set to this in initData; the login and card callbacks show and hide loading through it, so
     * initData must have run before a login starts.
     */
    private LoginFragment loginFragment;
    private View view;
    private EditText phone_number, password;
    private TextView user_protocol_tv;
    private String mOrderId;
    private boolean isHideFirst = true;
    /**
     * Filled by isEmptyList from the card reply; nothing here clears it, so a second call in the
     * same instance appends to the earlier cards.
     */
    private ArrayList<GetAllGasCard> cardList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);
        initView();
        return view;
    }

    /**
     * 初始化view
     */
    private void initView() {
        phone_number = view.findViewById(R.id.username);
        // The phone field takes focus as soon as the view is built.
        phone_number.requestFocus();
        password = view.findViewById(R.id.password_et);
        user_protocol_tv = view.findViewById(R.id.user_protocol_tv);
        View login_bt = view.findViewById(R.id.login_bt);
        View frg_psw = view.findViewById(R.id.frg_psw);
        View change_login = view.findViewById(R.id.change_login);
        TextView regist_tv = view.findViewById(R.id.regist_tv);
        ClickListener clickListener = new ClickListener();
        login_bt.setOnClickListener(clickListener);
        frg_psw.setOnClickListener(clickListener);
        change_login.setOnClickListener(clickListener);
        regist_tv.setOnClickListener(clickListener);
        user_protocol_tv.setOnClickListener(clickListener);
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
     * An empty phone is reported before an empty password, so only one prompt shows; neither value
     * is format-checked here.
     */
    private void getData() {
        String phone = phone_number.getText().toString().trim();
        String passWord = password.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.toastShort("请输入手机号码");
            return;
        } else if (StringUtils.isEmpty(passWord)) {
            ToastUtil.toastShort("请输入密码");
            return;
        }
        // Loading stays on through both the login and the card request; it is hidden after the
        // card step or on either fault.
        loginFragment.showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doHttp(new LoginrqBean(true, passWord, phone));
            }
        }, 300);

    }

    /**
     * 登录请求
     */
    private void doHttp(LoginrqBean bean) {
        // Success does not leave this screen directly; it chains into initCardData, which ends the
        // login flow.
        LoginSubscribe.LoginGetData(bean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                Login bean = JSONUtils.fromJson(result, Login.class);
                String token = bean.getToken();
                String username = bean.getUser().getUsername();
                String imgBaseUrl = bean.getImgBaseUrl();
                String shopUserId = bean.getUser().getShopUserId();
                String userId = bean.getUser().getId();
                // The phone from the reply, not the typed one, is stored and kept in UserInfo.
                String phone = bean.getUser().getPhone();
                String userLevelName = bean.getUser().getUserLevelName();
                UserInfo.headUrl = bean.getUser().getHeadUrl();
                UserInfo.nickname = bean.getUser().getNickname();
                UserInfo.phone = phone;
                // personSign is passed empty and not stored.
                saveToken(token, username, imgBaseUrl, "", shopUserId, userId, phone, userLevelName);
                // Set before the card request is sent.
                BaseConstant.TOKEN = token;
                // If the card request fails, the token and login flag are already stored but the
                // user stays on this screen.
                initCardData();
            }

            @Override
            public void onFault(int errCode, String errMsg) {
                ToastUtil.toastShort(errMsg);
                loginFragment.hideLoading();
            }
        }));
    }

    private void initCardData() {
        CardSubscribe.getAllGasCard(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {

                // Parsing, storing and navigation all happen in isEmptyList, which also runs for
                // an empty array.
                isEmptyList(result);
            }

            @Override
            public void onFault(int errCode, String errMsg) {
                loginFragment.hideLoading();
                ToastUtil.toastShort(errMsg);
            }
        }));
    }

    @SuppressLint("SetTextI18n")
    private void isEmptyList(String result) {
        try {
            // A reply that is not a JSON array throws JSONException before any card is added.
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                GetAllGasCard bean = new GetAllGasCard();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString and getInt throw JSONException when a key is missing or not
                // convertible, which stops the loop but keeps the cards already added.
                bean.setGasCardId(jsonObject.getString("gasCardId"));
                bean.setGasMasterNumber(jsonObject.getString("gasMasterNumber"));
                bean.setCompanyId(jsonObject.getString("companyId"));
                bean.setCompanyName(jsonObject.getString("companyName"));
                bean.setIsDefault(jsonObject.getInt("isDefault"));
                bean.setSign(jsonObject.getInt("sign"));
                this.cardList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //添加气卡信息
        if (cardList != null && cardList.size() > 0) {
            for (int i = 0; i < cardList.size(); i++) {
                // Each card with isDefault 1 is saved, so with several defaults the last one wins,
                // and with none nothing is written and earlier stored values stay. Example: cards
                // A (0) and B (1) store B's master number, card id and company id.
                if (cardList.get(i).getIsDefault() == 1) {
                    saveCompanyInfo(cardList.get(i).getGasMasterNumber(), cardList.get(i).getGasCardId(), cardList.get(i).getCompanyId());
                }
            }
        } else {
            // Runs for an empty array or a parse failure before the first card. It stores empty
            // card fields and the default company id.
            saveCompanyInfo("", "", Constant.DEFAULTCOMPANYID);
        }
        loginFragment.hideLoading();
        startActivity(new Intent(getActivity(), MainActivity.class));
        // Finishing the host activity removes the login screen behind MainActivity.
        getActivity().finish();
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
     * @param userLevelName
     */
    private void saveToken(String token, String username,
                           String imgBaseUrl, String personSign, String shopUserId
            , String userId, String phone, String userLevelName) {
        // Uses the same keys as the code login's saveToken, so either login leaves the same stored
        // user state; username also goes under the push key.
        SharedPreferencesUtil.getInstance().putString("FUTURE-USERTOKEN-KEY", token);
        SharedPreferencesUtil.getInstance().putString("USERNAME", username);
        SharedPreferencesUtil.getInstance().putString("PHONE", phone);
        SharedPreferencesUtil.getInstance().putBoolean("FUTURE-USERLOGIN-KEY", true);
        SharedPreferencesUtil.getInstance().putString("SHOPUSERID", shopUserId);
        SharedPreferencesUtil.getInstance().putString("USERID", userId);
        SharedPreferencesUtil.getInstance().putString("FUTURE-IMG-BASE-URL-KEY", imgBaseUrl);
        SharedPreferencesUtil.getInstance().putString("FUTURE-PUSH-KEY", username);
    }

    /**
     * 保存公司信息
     *
     * @param gasMasterNumber
     * @param gasCardId
     * @param companyId
     */
    private void saveCompanyInfo(String gasMasterNumber, String gasCardId, String companyId) {
        // All three keys are written together, so master number, card id and company id always
        // come from the same card.
        SharedPreferencesUtil.getInstance().putString("GAS-MASTER-NUMBER", gasMasterNumber);
        SharedPreferencesUtil.getInstance().putString("GAS-CARDID", gasCardId);
        SharedPreferencesUtil.getInstance().putString("COMPANYID", companyId);
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_bt:
                    getData();
                    break;
                //忘记密码
                case R.id.frg_psw:
                    // Opens the reset screen on top without finishing the host activity.
                    startActivity(new Intent(getActivity(), ForgetPswActivity.class));
                    break;
                //切换登录
                case R.id.change_login:
                    ViewPager viewpager = getActivity().findViewById(R.id.viewpager);
                    // This switch opens item 2 of the host activity's ViewPager, while
                    // LoginCodeFragment's switch opens item 1.
                    viewpager.setCurrentItem(2);
                    break;
                //跳转注册页面
                case R.id.regist_tv:
                    ViewPager viewpager1 = getActivity().findViewById(R.id.viewpager);
                    viewpager1.setCurrentItem(0);
                    break;
                //点击进入用户协议界面
                case R.id.user_protocol_tv:
                    Intent intent = new Intent(getActivity(), AgreementWebViewAty.class);
                    // The agreement page address goes to the web view activity under the url
                    // extra.
                    intent.putExtra("url", "http://agreement.example:10004/register.html");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
