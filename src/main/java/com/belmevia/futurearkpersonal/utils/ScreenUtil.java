/*
 * Converts dp to pixels using the screen density, rounding half up: 10 dp at density 1.5 gives
 * 15.5, which truncates to 15 px.
 */
package com.belmevia.futurearkpersonal.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
