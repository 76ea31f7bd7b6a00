package com.belmevia.futurearkpersonal.httpservice.bean;

/**
 * 商城token
 */
public class ShopTokenBean {

    private String token;
    private String expiresTime;

    public String getToken() {
        return token;
    }

    public String getExpiresTime() {
        return expiresTime;
    }
}
