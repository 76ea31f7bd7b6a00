package com.belmevia.futurearkpersonal.bean.main;

/**
 * 密码登录
 */
public class LoginrqBean {

    private boolean isLongLogin;
    private String password;
    private String username;

    public LoginrqBean(boolean isLongLogin, String password, String username) {
        this.isLongLogin = isLongLogin;
        this.password = password;
        this.username = username;
    }
}
