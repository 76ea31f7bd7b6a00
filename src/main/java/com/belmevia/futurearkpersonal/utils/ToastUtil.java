/*
 * Shows toasts from any thread using the context held by Utils. Calls made on the main thread show
 * at once; other calls are posted to a Handler on the main looper.
 */
package com.belmevia.futurearkpersonal.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具类：使用 Application Context，在主线程显示
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void toastShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void toastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // A toast must be created on a looper thread, so calls from worker threads go through
        // MAIN. Utils.init must have run before any toast is shown.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getContext(), msg, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Utils.getContext(), msg, duration).show();
                }
            });
        }
    }
}
