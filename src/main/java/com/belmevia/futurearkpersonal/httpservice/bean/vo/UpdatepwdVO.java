/*
 * Takes the new password first and the current one second; there are no getters.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.vo;

/**
 * 修改密码
 */
public class UpdatepwdVO {

    private String newPassword;
    private String password;

    public UpdatepwdVO(String newPassword, String password) {
        this.newPassword = newPassword;
        this.password = password;
    }
}
