/*
 * Set once through the constructor and has no getters; the orderIds list reference is stored as
 * given, not copied.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.homepage;

import java.util.List;

/**
 * 账单支付
 */
public class PayApplyVO {

    private int money;
    private List<String> orderIds;

    public PayApplyVO(int money, List<String> orderIds) {
        this.money = money;
        this.orderIds = orderIds;
    }
}
