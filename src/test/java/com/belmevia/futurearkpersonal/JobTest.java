package com.belmevia.futurearkpersonal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.backend.BackendServer;
import com.belmevia.futurearkpersonal.httpservice.constants.BaseConstant;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.ui.activity.login.LoginActivity;
import com.belmevia.futurearkpersonal.ui.fragment.login.LoginFragment;
import com.belmevia.futurearkpersonal.wxapi.WXPayEntryActivity;
import com.squareup.picasso.PicassoProvider;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: does what the host would (Picasso's provider, the runtime permissions
 * granted), starts the backend replacement and points the app at it, and waits for replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected BackendServer server;

    @Before
    public void startHost() throws Exception {
        server = new BackendServer();
        BackendServer.pointAppAt(server.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.belmevia.futurearkpersonal.com.squareup.picasso");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // ButterKnife takes no tap until the main looper has run after the last one; a test that ended before that left taps off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // A new event bus: the screens of earlier tests stay registered on the old one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopHost() {
        server.stop();
        BaseConstant.TOKEN = "";
    }

    /** Runs the main looper, 50 ms of app time a step, until done holds; replies arrive from RxJava's io thread. Fails after about 10 s. */
    protected static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting on the main looper");
    }

    /** Lets pending replies be handled for a moment, where nothing visible says that they have been. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the screen to start an activity of the given class and creates it as Android would. */
    protected static <T extends Activity> T next(Activity screen, Class<T> type) {
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            Intent intent = shadowOf(screen).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()))) {
                intent = shadowOf(screen).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Waits until the latest toast reads text. */
    protected static void waitToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen has finished: its result goes back to the screen that started it, as Android would hand it. */
    protected static void handBack(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(View root, int id, String text) {
        TextView field = root.findViewById(id);
        assertNotNull(field);
        field.setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** The view of the activity's fragment of that class. */
    protected static View page(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * A user with this phone and password "pw123456" on the server, with these seeded meters bound (the first
     * the default), logged in on the password page; returns the main screen.
     */
    protected MainActivity login(String phone, String... gasNums) {
        server.newUser(phone, "pw123456", "");
        for (String gasNum : gasNums) {
            server.bind(phone, gasNum);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(login, LoginFragment.class);
        type(page, R.id.username, phone);
        type(page, R.id.password_et, "pw123456");
        click(page, R.id.login_bt);
        return next(login, MainActivity.class);
    }

    /** WeChat's answer to a payment, sent as the WeChat app sends it (through the SDK's channel) to the app's entry screen. */
    protected static void weChatAnswers(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent sent = shadowOf(app).getNextStartedActivity();
        while (!sent.getComponent().getClassName().equals(WXPayEntryActivity.class.getName())) {
            sent = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get().isFinishing());
    }
}
