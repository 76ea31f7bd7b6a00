/*
 * Signals that card data changed; the flag is stored but has no accessor.
 */
package com.belmevia.futurearkpersonal.utils.eventBus.bean;

/**
 * 卡信息变化，首页需要重新获取默认卡
 */
public class HomeStatusEvent {
    private boolean status;

    public HomeStatusEvent(boolean status) {
        this.status = status;
    }
}
