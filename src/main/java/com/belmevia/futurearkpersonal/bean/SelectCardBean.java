package com.belmevia.futurearkpersonal.bean;

/**
 * 按表号查询到的燃气表
 */
public class SelectCardBean {

    private String id;
    private String gasNum;
    private String realName;
    private String phone;
    private String address;
    private String identityCard;

    public String getId() {
        return id;
    }

    public String getGasNum() {
        return gasNum;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getIdentityCard() {
        return identityCard;
    }
}
