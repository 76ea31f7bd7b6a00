/*
 * Holds one application context for static helpers. init must be called before getContext, which
 * returns null until then.
 */
package com.belmevia.futurearkpersonal.utils;

import android.content.Context;

/**
 * 保存全局 Application Context
 */
public class Utils {

    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
