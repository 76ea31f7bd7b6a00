/*
 * Pairs a type code with any value; SelectPayAdapter displays data through its toString.
 */
package com.belmevia.futurearkpersonal.utils.selectPay;

/**
 * 充值金额选项
 */
public class ItemModel {
    public int type;
    public Object data;

    public ItemModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
