/*
 * Contract for right-swipe-closable activities: access to the swipe layout, an enable switch and
 * closing by scrolling.
 */
package com.belmevia.futurearkpersonal.base;

import com.belmevia.futurearkpersonal.weight.swipeBack.SwipeBackLayout;

/**
 * 右滑关闭Activity
 */

public interface SwipeBackActivityBase {
	public abstract SwipeBackLayout getSwipeBackLayout();

	public abstract void setSwipeBackEnable(boolean enable);

	public abstract void scrollToFinishActivity();

}
