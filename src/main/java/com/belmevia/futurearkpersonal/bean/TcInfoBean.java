package com.belmevia.futurearkpersonal.bean;

/**
 * 工单选择的套餐
 */
public class TcInfoBean {

    private String id;
    private String meterPriceId;

    public TcInfoBean(String id, String meterPriceId) {
        this.id = id;
        this.meterPriceId = meterPriceId;
    }
}
