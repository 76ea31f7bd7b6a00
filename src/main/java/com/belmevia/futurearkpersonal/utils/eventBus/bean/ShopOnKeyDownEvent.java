/*
 * Carries one flag reporting a back-key press on the shop page to its subscriber.
 */
package com.belmevia.futurearkpersonal.utils.eventBus.bean;

/**
 * 商城页返回键事件
 */
public class ShopOnKeyDownEvent {
    private boolean onKeyDown;

    public ShopOnKeyDownEvent(boolean onKeyDown) {
        this.onKeyDown = onKeyDown;
    }

    public boolean isOnKeyDown() {
        return onKeyDown;
    }
}
