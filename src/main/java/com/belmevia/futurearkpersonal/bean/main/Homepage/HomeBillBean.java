package com.belmevia.futurearkpersonal.bean.main.Homepage;

/**
 * 首页账单列表项
 */
public class HomeBillBean {

    private String id;
    private String type;
    private String time;
    private String money;
    private String discount;

    public HomeBillBean(String id, String type, String time, String money, String discount) {
        this.id = id;
        this.type = type;
        this.time = time;
        this.money = money;
        this.discount = discount;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }

    public String getDiscount() {
        return discount;
    }
}
