/*
 * Tells subscribers which payment source a WeChat payment result belongs to; the value is copied
 * from BillType.type.
 */
package com.belmevia.futurearkpersonal.utils.eventBus.bean;

/**
 * 微信支付结果事件，type 为支付来源（BillType.type）
 */
public class BillEvent {
    private int type;

    public BillEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
