package com.belmevia.futurearkpersonal.bean;

/**
 * 修改昵称
 */
public class UpdateNickNameBean {

    private String nickname;

    public UpdateNickNameBean(String nickname) {
        this.nickname = nickname;
    }
}
