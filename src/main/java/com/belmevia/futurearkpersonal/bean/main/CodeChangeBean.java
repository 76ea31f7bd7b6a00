package com.belmevia.futurearkpersonal.bean.main;

/**
 * 修改手机号
 */
public class CodeChangeBean {

    private String phone;
    private String code;
    private String data;

    public CodeChangeBean(String phone, String code, String data) {
        this.phone = phone;
        this.code = code;
        this.data = data;
    }
}
