package com.belmevia.futurearkpersonal;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belmevia.futurearkpersonal.backend.BackendServer;
import com.belmevia.futurearkpersonal.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (not a test; run it with {@code mvn -q test -Dtest=AppStart}). It does the
 * host's part and no more: starts the backend replacement, points the app at it, launches
 * SplashActivity, lets time pass on the main looper and hands every activity a screen starts on to
 * Robolectric, printing each screen reached. On a fresh install: splash, guide, login.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer();
        BackendServer.pointAppAt(server.start());
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            while (screen != null) {
                System.out.println("screen: " + screen.getClass().getSimpleName());
                screen = next(screen);
            }
        } finally {
            server.stop();
        }
    }

    /** Idles the main looper (at most 30 s of app time) until the screen starts another one, and creates it. */
    private static Activity next(Activity screen) throws ClassNotFoundException {
        for (int i = 0; i < 300; i++) {
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent != null) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(cls, intent).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }
}
