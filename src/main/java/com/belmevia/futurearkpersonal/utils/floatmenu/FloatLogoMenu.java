/*
 * Puts a floating logo on the left or right edge of an Activity's content frame and toggles a row
 * of menu items beside it. Builder collects the activity, logo bitmap, items and styling.
 * showWithListener builds the menu and adds its views at once, so withActivity must be set first.
 * The row starts hidden: tapping the logo shows it, and tapping the logo again or any item hides
 * it and calls the listener's dismiss. The menuView field is shared by these click handlers.
 */
package com.belmevia.futurearkpersonal.utils.floatmenu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 页面边上的悬浮按钮，点击展开/收起菜单项
 */
public class FloatLogoMenu {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private final Builder builder;
    private FloatMenuView menuView;

    private FloatLogoMenu(Builder builder) {
        this.builder = builder;
    }

    private void show(final FloatMenuView.OnMenuClickListener listener) {
        Activity activity = builder.activity;
        // Wraps the caller's listener so that an item click is reported first and the row is then
        // hidden, which also calls dismiss.
        final FloatMenuView.OnMenuClickListener hideAfterClick = new FloatMenuView.OnMenuClickListener() {
            @Override
            public void onItemClick(int position, String title) {
                listener.onItemClick(position, title);
                hideMenu(listener);
            }

            @Override
            public void dismiss() {
                listener.dismiss();
            }
        };
        menuView = new FloatMenuView(activity, builder.floatItems, builder.backMenuColor,
                builder.drawCicleMenuBg, builder.drawRedPointNum, hideAfterClick);
        menuView.setVisibility(View.GONE);
        ImageView logo = new ImageView(activity);
        logo.setImageBitmap(builder.logo);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuView.getVisibility() == View.VISIBLE) {
                    hideMenu(listener);
                } else {
                    menuView.setVisibility(View.VISIBLE);
                }
            }
        });
        LinearLayout box = new LinearLayout(activity);
        box.setGravity(Gravity.CENTER_VERTICAL);
        boolean right = builder.defaultLocation == RIGHT;
        // The child order puts the menu on the inner side: with RIGHT the row sits left of the
        // logo, otherwise right of it.
        if (right) {
            box.addView(menuView);
            box.addView(logo);
        } else {
            box.addView(logo);
            box.addView(menuView);
        }
        // The box keeps its wrapped size, is pinned to the chosen edge and is centred vertically.
        // It goes into android.R.id.content, which the cast assumes is a FrameLayout, and each
        // show adds another box.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, (right ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(box, params);
    }

    private void hideMenu(FloatMenuView.OnMenuClickListener listener) {
        menuView.setVisibility(View.GONE);
        listener.dismiss();
    }

    public static class Builder {
        private Activity activity;
        private Bitmap logo;
        private int backMenuColor;
        private boolean drawCicleMenuBg;
        private ArrayList<FloatItem> floatItems = new ArrayList<>();
        /**
         * Any value other than RIGHT (1) places the menu on the left.
         */
        private int defaultLocation = RIGHT;
        private boolean drawRedPointNum;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder logo(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        public Builder backMenuColor(int backMenuColor) {
            this.backMenuColor = backMenuColor;
            return this;
        }

        public Builder drawCicleMenuBg(boolean drawCicleMenuBg) {
            this.drawCicleMenuBg = drawCicleMenuBg;
            return this;
        }

        /**
         * Keeps the list as given, replacing the default empty list; a null list fails when
         * FloatMenuView iterates it.
         */
        public Builder setFloatItems(ArrayList<FloatItem> floatItems) {
            this.floatItems = floatItems;
            return this;
        }

        public Builder defaultLocation(int defaultLocation) {
            this.defaultLocation = defaultLocation;
            return this;
        }

        public Builder drawRedPointNum(boolean drawRedPointNum) {
            this.drawRedPointNum = drawRedPointNum;
            return this;
        }

        public FloatLogoMenu showWithListener(FloatMenuView.OnMenuClickListener listener) {
            FloatLogoMenu menu = new FloatLogoMenu(this);
            menu.show(listener);
            return menu;
        }
    }
}
