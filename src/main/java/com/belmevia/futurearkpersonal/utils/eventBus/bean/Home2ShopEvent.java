/*
 * Carries a url and a type code from the home screen to the shop. The subscriber uses type to
 * decide whether to load url or only switch to the shop.
 */
package com.belmevia.futurearkpersonal.utils.eventBus.bean;

/**
 * 首页跳转商城事件：type 1 打开 url，type 2 切换到商城
 */
public class Home2ShopEvent {
    private String url;
    private int type;

    public Home2ShopEvent(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
