/*
 * Resizes each tab of a BottomNavigationBar by reaching its private mTabContainer through
 * reflection. For every tab view in that container, it sets the container's height and padding,
 * the title's text size and bottom padding, and the icon's size and bottom margin. All sizes are
 * given in dp and converted with dip2px. Only tabs already in the container are changed, so it has
 * effect only after the bar has built its tabs.
 */
package com.belmevia.futurearkpersonal.utils;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.belmevia.futurearkpersonal.R;

import java.lang.reflect.Field;

public class BottomNavigationItemUtils {
    public static void setBottomNavigationItem(BottomNavigationBar bottomNavigationBar, int bottomPadding, int normalIconSize, int normalTextSize) {

        // 通过反射取得底部导航栏的各个tab并调整其布局
        Field[] declaredFields = bottomNavigationBar.getClass().getDeclaredFields();
        // Scans every declared field but acts only on one named mTabContainer; if no field has
        // that name, nothing changes and no error is raised.
        for (int i = 0; i < declaredFields.length; i++) {
            Field field = declaredFields[i];
            field.setAccessible(true);
            if (field.getName().equals("mTabContainer")) {
                try {
                    LinearLayout mTabContainer = (LinearLayout) field.get(bottomNavigationBar);
                    for (int j = 0; j < mTabContainer.getChildCount(); j++) {
                        View view = mTabContainer.getChildAt(j);
                        // Each tab container becomes full width and 56 dp tall, with 12 dp of
                        // horizontal padding.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                dip2px(56));
                        FrameLayout frameLayout = view.findViewById(R.id.fixed_bottom_navigation_container);
                        frameLayout.setLayoutParams(params);
                        frameLayout.setPadding(dip2px(12), dip2px(0), dip2px(12), dip2px(0));

                        TextView textView = view.findViewById(R.id.fixed_bottom_navigation_title);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,normalTextSize);
                        textView.setIncludeFontPadding(false);
                        // Uses integer division: with text size 12 and bottomPadding 6, the
                        // padding is 20 - 12 - 3 = 5 dp; with bottomPadding 5, the half is 2.
                        textView.setPadding(0, 0, 0, dip2px(20-normalTextSize-bottomPadding/2));

                        ImageView imageView = view.findViewById(R.id.fixed_bottom_navigation_icon);
                        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(dip2px((float) normalIconSize),
                                dip2px((float) normalIconSize));
                        // Half of bottomPadding, in dp like the title padding above.
                        imageViewParams.setMargins(0, 0, 0, dip2px(bottomPadding/2));
                        // Anchors the icon at the bottom centre, so its margin sets the gap below
                        // it.
                        imageViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                        imageView.setLayoutParams(imageViewParams);
                    }
                } catch (IllegalAccessException e) {
                    // Only IllegalAccessException is caught; it is printed, and tabs changed
                    // before it stay changed.
                    e.printStackTrace();
                }
            }
        }
    }


    private static int dip2px(float dpValue) {
        final float scale = Utils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px. Negative values truncate toward zero: -3 dp at
        // density 2 gives -5.5, which becomes -5 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
