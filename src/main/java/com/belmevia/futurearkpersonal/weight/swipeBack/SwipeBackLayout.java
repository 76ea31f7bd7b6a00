/*
 * FrameLayout with only the attribute-set constructor, so it can be inflated from XML; it adds no
 * behaviour of its own.
 */
package com.belmevia.futurearkpersonal.weight.swipeBack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 右滑关闭Activity的容器（SwipeBackActivityBase返回的类型）
 */
public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
