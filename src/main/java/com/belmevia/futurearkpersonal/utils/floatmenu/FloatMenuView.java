/*
 * Horizontal row of menu items, built once in the constructor from the item list. Each FloatItem
 * becomes a centred TextView with its colour, an optional icon above the text and an optional
 * count suffix. Tapping an item reports its index and title to the listener. The background is one
 * colour, made pill-shaped when circleBg is set.
 */
package com.belmevia.futurearkpersonal.utils.floatmenu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 悬浮菜单展开后的菜单项一行
 */
public class FloatMenuView extends LinearLayout {

    public FloatMenuView(Context context, List<FloatItem> items, int backMenuColor, boolean circleBg,
                         boolean drawRedPointNum, final OnMenuClickListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backMenuColor);
        if (circleBg) {
            // A 1000 px corner radius is larger than half the height of a normal row, so both ends
            // become full semicircles.
            bg.setCornerRadius(1000);
        }
        setBackground(bg);
        for (int i = 0; i < items.size(); i++) {
            final FloatItem item = items.get(i);
            // Copied into a final local so each click handler reports its own index.
            final int position = i;
            TextView tv = new TextView(context);
            // With drawRedPointNum set, the title "Bill" with dotNum "3" shows as "Bill(3)", and a
            // null dotNum shows "(null)".
            tv.setText(drawRedPointNum ? item.title + "(" + item.dotNum + ")" : item.title);
            tv.setTextColor(item.titleColor);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(20, 10, 20, 10);
            if (item.icon != null) {
                tv.setCompoundDrawablesWithIntrinsicBounds(null,
                        new BitmapDrawable(context.getResources(), item.icon), null, null);
            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item.title);
                }
            });
            addView(tv);
        }
    }

    public interface OnMenuClickListener {
        void onItemClick(int position, String title);

        void dismiss();
    }
}
