package com.belmevia.futurearkpersonal.bean.main;

import java.math.BigDecimal;

/**
 * 返现金额汇总(按提取状态)
 */
public class UserMeterAccountBean {

    private int payStatus;
    private BigDecimal amount;

    public int getPayStatus() {
        return payStatus;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
