/*
 * Carries one flag telling the home screen whether it must reload its default card.
 */
package com.belmevia.futurearkpersonal.utils.eventBus.bean;

/**
 * 首页默认卡信息获取失败，需要刷新
 */
public class HomeDefaultEvent {
    private boolean needRefresh;

    public HomeDefaultEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}
