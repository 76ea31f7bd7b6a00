/*
 * Delivers the default card to the home screen. cardListBean may be null, so subscribers must
 * check it before use.
 */
package com.belmevia.futurearkpersonal.utils.eventBus.bean;

import com.belmevia.futurearkpersonal.CardListBean;

/**
 * 首页默认卡信息事件（可能为 null）
 */
public class HomeInfoEvent {
    private CardListBean cardListBean;

    public HomeInfoEvent(CardListBean cardListBean) {
        this.cardListBean = cardListBean;
    }

    public CardListBean getCardListBean() {
        return cardListBean;
    }
}
