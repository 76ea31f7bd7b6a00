/*
 * All four fields, including the amount and the coupon money, are strings set once by the
 * constructor; there are no getters or setters.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.homepage;

/**
 * 燃气充值下单
 */
public class PayOrderVo {

    private String amount;
    private String meterId;
    private String couponId;
    private String couponMoney;

    public PayOrderVo(String amount, String meterId, String couponId, String couponMoney) {
        this.amount = amount;
        this.meterId = meterId;
        this.couponId = couponId;
        this.couponMoney = couponMoney;
    }
}
