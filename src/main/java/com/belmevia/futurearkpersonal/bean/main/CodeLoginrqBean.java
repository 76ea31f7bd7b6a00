package com.belmevia.futurearkpersonal.bean.main;

/**
 * 验证码登录
 */
public class CodeLoginrqBean {

    private boolean isLongLogin;
    private String code;
    private String username;
    private String data;

    public CodeLoginrqBean(boolean isLongLogin, String code, String username, String data) {
        this.isLongLogin = isLongLogin;
        this.code = code;
        this.username = username;
        this.data = data;
    }
}
