/*
 * Plain data for one floating-menu entry. The fields are package-private so FloatMenuView reads
 * them directly; dotNum is text appended to the title when counts are drawn.
 */
package com.belmevia.futurearkpersonal.utils.floatmenu;

import android.graphics.Bitmap;

/**
 * 悬浮菜单的一项
 */
public class FloatItem {
    String title;
    int titleColor;
    int bgColor;
    Bitmap icon;
    String dotNum;

    public FloatItem(String title, int titleColor, int bgColor, Bitmap icon, String dotNum) {
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.icon = icon;
        this.dotNum = dotNum;
    }
}
