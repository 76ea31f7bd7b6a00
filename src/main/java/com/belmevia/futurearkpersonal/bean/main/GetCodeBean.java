package com.belmevia.futurearkpersonal.bean.main;

/**
 * 获取短信验证码
 */
public class GetCodeBean {

    private String phone;

    public GetCodeBean(String phone) {
        this.phone = phone;
    }
}
