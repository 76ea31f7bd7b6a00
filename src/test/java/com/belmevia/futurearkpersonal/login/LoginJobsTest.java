/*
 * Drives the start-up and login screens under Robolectric against the JobTest backend. The tests
 * check what the screens show and also what the backend maps and SharedPreferences end up holding.
 * Tests use server and the helpers next, click, type, page, waitToast, idleUntil, settle and login
 * from JobTest. The form tests tap repeatedly to walk the validation toasts in the order the form
 * checks them, then check the server-side effect and the screen that opens next. In the login
 * pager, item 0 is register, item 1 is password login and item 2 is code login.
 */
package com.belmevia.futurearkpersonal.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.belmevia.futurearkpersonal.JobTest;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.app.MyApplication;
import com.belmevia.futurearkpersonal.httpservice.constants.BaseConstant;
import com.belmevia.futurearkpersonal.ui.activity.AgreementWebViewAty;
import com.belmevia.futurearkpersonal.ui.activity.BoundCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.BuyMealActivity;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.ui.activity.SplashActivity;
import com.belmevia.futurearkpersonal.ui.activity.guide.GuideActivity;
import com.belmevia.futurearkpersonal.ui.activity.login.ForgetPswActivity;
import com.belmevia.futurearkpersonal.ui.activity.login.LoginActivity;
import com.belmevia.futurearkpersonal.ui.fragment.login.LoginCodeFragment;
import com.belmevia.futurearkpersonal.ui.fragment.login.LoginFragment;
import com.belmevia.futurearkpersonal.ui.fragment.login.RegisterFragment;
import com.belmevia.futurearkpersonal.ui.fragment.main.HomePageFragment;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.upgrade.BetaGrayStrategy;
import com.tencent.bugly.proguard.u;
import com.tencent.bugly.proguard.v;
import com.tencent.bugly.proguard.y;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Start-up, guide, the three login pages, password reset and the agreement page. */
public class LoginJobsTest extends JobTest {
    /**
     * The page that every agreement link must load. Each of the three login pages compares it with
     * the WebView's last loaded URL.
     */
    private static final String URL = "http://agreement.example:10004/register.html";

    /**
     * A shortcut to the app's SharedPreferencesUtil, where the assertions read the stored login
     * state.
     */
    private static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance();
    }

    @Test
    public void firstLaunchShowsGuideThenLoginAndNextLaunchSkipsIt() {
        // setup() takes the activity through create, start and resume, so the splash screen's own
        // start-up logic chooses the next screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideActivity guide = next(splash, GuideActivity.class);
        // No tap: the guide pages through its four pages and then opens login by itself.
        LoginActivity login = next(guide, LoginActivity.class);
        assertTrue(guide.isFinishing());
        // The guide hands over to item 1, the password login page.
        assertEquals(1, login.viewpager.getCurrentItem());

        // A second launch in the same test goes straight to login. The guide appears only on the
        // first launch, so its being seen is remembered between launches.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(again, LoginActivity.class);
    }

    @Test
    public void skipOnTheGuideOpensLoginOnce() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(guide.getWindow().getDecorView(), R.id.jump_tv);
        next(guide, LoginActivity.class);
        settle();
        // Advances the main looper by 15 seconds so that any delayed work the guide posted gets a
        // chance to run. A second login start from the guide would show up as the next started
        // activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void passwordLoginChecksThenStoresTokenAndOpensHome() {
        server.newUser("13800000001", "right-pw", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(login, LoginFragment.class);
        // The checks come in order: an empty phone, then an empty password, then the server's
        // answer for the pair.
        click(page, R.id.login_bt);
        waitToast("请输入手机号码");
        type(page, R.id.username, "13800000001");
        click(page, R.id.login_bt);
        waitToast("请输入密码");
        type(page, R.id.password_et, "wrong-pw");
        click(page, R.id.login_bt);
        waitToast("账号或密码错误");

        type(page, R.id.password_et, "right-pw");
        click(page, R.id.login_bt);
        MainActivity main = next(login, MainActivity.class);
        // The stored token must be the one the app uses now and one the server issued, because it
        // maps back to the stored user id through server.tokens.
        String token = prefs().getString("FUTURE-USERTOKEN-KEY", "");
        assertEquals(BaseConstant.TOKEN, token);
        assertEquals(server.tokens.get(token), prefs().getString("USERID", ""));
        assertEquals("13800000001", prefs().getString("PHONE", ""));
        assertTrue(prefs().getBoolean("FUTURE-USERLOGIN-KEY", false));
        // The main screen opens on its first tab.
        assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());

        // A later launch goes straight to the main screen.
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }

    @Test
    public void codeLoginRefusesBadPhoneCountsDownAndLogsInWithTheSentCode() {
        server.newUser("13800000002", "pw", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Item 2 of the pager is the code login page.
        login.viewpager.setCurrentItem(2);
        View page = page(login, LoginCodeFragment.class);
        type(page, R.id.phone_et, "12345");
        click(page, R.id.get_verification_code);
        waitToast("请输入正确的手机号码");
        // A malformed number never reaches the server, so no code was sent.
        assertTrue(server.outbox.isEmpty());

        type(page, R.id.phone_et, "13800000002");
        click(page, R.id.get_verification_code);
        TextView send = page.findViewById(R.id.get_verification_code);
        // While the countdown runs, the button shows the seconds left and takes no taps.
        idleUntil(() -> send.getText().toString().endsWith("秒后重新获取"));
        assertFalse(send.isClickable());

        // The code the server sent to this phone is the one that logs in.
        type(page, R.id.input_code, server.lastCode("13800000002"));
        click(page, R.id.confirm_bt);
        next(login, MainActivity.class);
        // Only one login took place, so the first token key is the one issued here.
        assertEquals(server.tokens.keySet().iterator().next(), BaseConstant.TOKEN);
    }

    @Test
    public void registrationChecksInOrderThenLogsInAndOffersBindingWithSkip() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.viewpager.setCurrentItem(0);
        View page = page(login, RegisterFragment.class);
        // The form checks phone, code, password and the agreement checkbox in that order, one
        // toast per tap. The code field is checked even before any code was requested.
        click(page, R.id.register_bt);
        waitToast("请输入手机号码");
        type(page, R.id.username, "13800000003");
        click(page, R.id.register_bt);
        waitToast("请输入验证码");
        click(page, R.id.get_verification_code);
        // Waits until the server has sent a code to this number before reading it.
        idleUntil(() -> server.lastCode("13800000003") != null);
        type(page, R.id.input_code, server.lastCode("13800000003"));
        click(page, R.id.register_bt);
        waitToast("请输入重新设置的密码");
        type(page, R.id.password_et, "new-pw-1");
        click(page, R.id.register_bt);
        waitToast("请同意《用户协议及隐私政策》");
        click(page, R.id.agreement_cb);
        click(page, R.id.register_bt);

        MainActivity main = next(login, MainActivity.class);
        // Registration created exactly one user on the server.
        assertEquals(1, server.users.size());
        assertEquals(server.tokens.keySet().iterator().next(), BaseConstant.TOKEN);
        // After registration the main screen goes on to the meter-binding offer by itself. Its
        // title-right action leads to the packages screen, which offers a skip.
        BoundCardActivity bind = next(main, BoundCardActivity.class);
        bind.findViewById(R.id.tv_title_right).performClick();
        BuyMealActivity meal = next(bind, BuyMealActivity.class);
        TextView skip = meal.findViewById(R.id.tv_title_right);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("跳过", skip.getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() {
        server.newUser("13800000004", "old-pw", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(page(login, LoginFragment.class), R.id.frg_psw);
        ForgetPswActivity reset = next(login, ForgetPswActivity.class);
        View root = reset.getWindow().getDecorView();
        // The layout is inflated after AppCompat's own create step, so it gets the compat widgets.
        assertTrue(root.findViewById(R.id.confirm_bt) instanceof android.support.v7.widget.AppCompatButton);
        type(root, R.id.phone_et, "13800000004");
        click(root, R.id.get_verification_code);
        idleUntil(() -> server.lastCode("13800000004") != null);
        type(root, R.id.input_code, server.lastCode("13800000004"));
        type(root, R.id.password_et, "new-pw");
        click(root, R.id.confirm_bt);
        // The reset screen closes itself on success, and only then is the toast checked.
        idleUntil(reset::isFinishing);
        waitToast("密码重置成功");

        View page = page(login, LoginFragment.class);
        type(page, R.id.username, "13800000004");
        type(page, R.id.password_et, "old-pw");
        click(page, R.id.login_bt);
        // The old password no longer works, and the new one logs in.
        waitToast("账号或密码错误");
        type(page, R.id.password_et, "new-pw");
        click(page, R.id.login_bt);
        next(login, MainActivity.class);
    }

    @Test
    public void eachLoginPageOpensTheAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int item = 0; item < 3; item++) {
            login.viewpager.setCurrentItem(item);
            // Maps the pager item to the fragment shown at it, in the same order as the login
            // pager.
            Class<? extends android.support.v4.app.Fragment> type = item == 0 ? RegisterFragment.class
                    : item == 1 ? LoginFragment.class : LoginCodeFragment.class;
            click(page(login, type), R.id.user_protocol_tv);
            AgreementWebViewAty agreement = next(login, AgreementWebViewAty.class);
            WebView web = agreement.findViewById(R.id.webView);
            assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void tabsAndPagerStayInStepAndBackAsksOnceThenExits() {
        MainActivity main = login("13800000005");
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.mViewPager);
        com.ashokvarma.bottomnavigation.BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        // From tab to pager: selecting each tab moves the pager to the same index.
        for (int tab : new int[]{1, 2, 3, 0}) {
            bar.selectTab(tab);
            assertEquals(tab, pager.getCurrentItem());
        }
        // From pager to tab: moving the pager selects the matching tab.
        for (int item : new int[]{3, 1, 0}) {
            pager.setCurrentItem(item);
            assertEquals(item, bar.getCurrentSelectedPosition());
        }
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        // The first back press only warns and keeps the activity open. A second press straight
        // after finishes it.
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出未来方周", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rejectedTokenClearsTheLoginAndReturnsToLogin() {
        // Logs in with a bound meter so the home page has data to load.
        MainActivity first = login("13800000006", "20190001");
        // The first session's replies are in before the server forgets its token.
        idleUntil(() -> "去充值".equals(text(page(first, HomePageFragment.class), R.id.type_tv)));
        settle();
        // With the tokens cleared, the server rejects the stored token on the next request.
        server.tokens.clear();
        // The next launch finds the stored login, and its first request is answered with code 6.
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", BaseConstant.TOKEN);
        // The defaults "x" and true would make a missing key fail these checks, so logging out
        // must have written an empty token and a false flag.
        assertEquals("", prefs().getString("FUTURE-USERTOKEN-KEY", "x"));
        assertFalse(prefs().getBoolean("FUTURE-USERLOGIN-KEY", true));
    }

    @Test
    public void startUpRegistersPushAndFillsTheUpgradeDialog() {
        MainActivity main = login("13800000007");
        // The account line can arrive later, so the test waits for it before checking that push
        // registration was logged.
        idleUntil(() -> ShadowLog.getLogsForTag(MyApplication.TAG).stream().anyMatch(l -> l.msg.equals("setUserAccount 13800000007")));
        assertTrue(ShadowLog.getLogsForTag(MyApplication.TAG).stream().anyMatch(l -> l.msg.startsWith("registerPush")));

        // An upgrade as Bugly keeps it from its server, then its dialog built the way Bugly builds it.
        y upgrade = new y();
        upgrade.a = "2.0 版本";
        upgrade.b = "修复若干问题";
        upgrade.e = new v();
        upgrade.e.d = "2.0.0";
        upgrade.f = new u();
        BetaGrayStrategy strategy = new BetaGrayStrategy();
        strategy.a = upgrade;
        // Stored through Bugly's global store so that Beta.getUpgradeInfo below returns this
        // strategy's upgrade.
        com.tencent.bugly.beta.global.a.<Parcelable>a("st.bch", (Parcelable) strategy);
        // The app must have set Bugly's upgrade dialog to its own layout.
        assertEquals(R.layout.upgrade_dialog, Beta.upgradeDialogLayoutId);
        View dialog = LayoutInflater.from(main).inflate(Beta.upgradeDialogLayoutId, null);
        // Calling the lifecycle listener's onCreate by hand runs the app's code that fills the
        // inflated view, after which the content view shows the text given to the upgrade above.
        Beta.upgradeDialogLifecycleListener.onCreate(main, dialog, Beta.getUpgradeInfo());
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
    }
}
