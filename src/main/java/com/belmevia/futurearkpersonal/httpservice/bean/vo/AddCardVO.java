/*
 * Pairs a gas card ID with an int sign value for adding a card. Both are required by the only
 * constructor and can be changed later through the setters.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.vo;

/**
 *  添加燃气卡
 */
public class AddCardVO {

    private String gasCardId;
    private int sign;

    public AddCardVO(String gasCardId, int sign) {
        this.gasCardId = gasCardId;
        this.sign = sign;
    }

    public String getGasCardId() {
        return gasCardId;
    }

    public void setGasCardId(String gasCardId) {
        this.gasCardId = gasCardId;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }
}
