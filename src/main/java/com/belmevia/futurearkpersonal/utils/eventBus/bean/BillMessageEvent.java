/*
 * Posted with one flag telling subscribers whether there are unread bill messages.
 */
package com.belmevia.futurearkpersonal.utils.eventBus.bean;

/**
 * 账单消息未读状态事件
 */
public class BillMessageEvent {
    private boolean unReadEvent;

    public BillMessageEvent(boolean unReadEvent) {
        this.unReadEvent = unReadEvent;
    }

    public boolean isUnReadEvent() {
        return unReadEvent;
    }
}
