/*
 * Holds a registration form: a code, a password, a username, a data string, a long-login flag and
 * a sharing phone. The only constructor sets all six, and each has a plain getter and setter.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.vo;

/**
 * 注册表单
 */
public class UserRegVO {

    private String data;
    private boolean isLongLogin;
    private String code;
    private String password;
    private String username;
    private String sharePhone;

    /**
     * The argument order differs from the field order: code, isLongLogin, password, username,
     * data, sharePhone. Four of the five String parameters sit side by side, so a caller that
     * swaps them gets no compile error.
     */
    public UserRegVO(String code, boolean isLongLogin, String password, String username, String data, String sharePhone) {
        this.code = code;
        this.password = password;
        this.username = username;
        this.data = data;
        this.isLongLogin = isLongLogin;
        this.sharePhone = sharePhone;
    }

    public String getSharePhone() {
        return sharePhone;
    }

    public void setSharePhone(String sharePhone) {
        this.sharePhone = sharePhone;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The boolean field uses the getter isLongLogin and the setter setLongLogin. JavaBeans-style
     * introspection therefore names the property longLogin, while the field itself is named
     * isLongLogin.
     */
    public boolean isLongLogin() {
        return isLongLogin;
    }

    public void setLongLogin(boolean longLogin) {
        isLongLogin = longLogin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
