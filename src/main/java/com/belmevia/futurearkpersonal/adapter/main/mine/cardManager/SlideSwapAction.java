package com.belmevia.futurearkpersonal.adapter.main.mine.cardManager;

import android.view.View;

/**
 * Describe:请求滑动的item需要实现的方法
 */

public interface SlideSwapAction {

    /**
     * Return: OnSwapListener item需要返回一个滑动的宽度
     */
    float getActionWidth();

    /**
     * Return: OnSwapListener item需要返回一个可以滑动的view
     */
    View ItemView();
}
