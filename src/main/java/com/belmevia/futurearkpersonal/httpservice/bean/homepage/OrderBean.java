/*
 * Single read-only field; getOrderId returns null until the field is set.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.homepage;

/**
 * 充值下单结果
 */
public class OrderBean {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
