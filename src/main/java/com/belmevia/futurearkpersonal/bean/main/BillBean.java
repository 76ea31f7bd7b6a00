package com.belmevia.futurearkpersonal.bean.main;

import java.io.Serializable;

/**
 * 余额流水(充值/返现)
 */
public class BillBean implements Serializable {

    private String id;
    private String type;
    private String money;
    private String payment1;
    private String payTime;
    private String gasNum;
    private String companyName;
    private String orderId;
    private String discount;
    private String tcName;
    private String tcDetail;

    public BillBean(String id, String type, String money, String payment1, String payTime, String gasNum, String companyName, String orderId, String discount) {
        this.id = id;
        this.type = type;
        this.money = money;
        this.payment1 = payment1;
        this.payTime = payTime;
        this.gasNum = gasNum;
        this.companyName = companyName;
        this.orderId = orderId;
        this.discount = discount;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getPayment1() {
        return payment1;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getGasNum() {
        return gasNum;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDiscount() {
        return discount;
    }

    public String getTcName() {
        return tcName;
    }

    public String getTcDetail() {
        return tcDetail;
    }
}
