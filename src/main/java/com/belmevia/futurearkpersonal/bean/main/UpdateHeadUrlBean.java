package com.belmevia.futurearkpersonal.bean.main;

/**
 * 修改头像地址
 */
public class UpdateHeadUrlBean {

    private String headUrl;

    public UpdateHeadUrlBean(String headUrl) {
        this.headUrl = headUrl;
    }
}
