package com.belmevia.futurearkpersonal.bean.main;

import java.math.BigDecimal;

/**
 * 优惠券
 */
public class CouponBean {

    private String id;
    private int type;
    private BigDecimal money;
    private BigDecimal useMoney;
    private int status;
    private String expirTime;
    private String useTime;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public BigDecimal getUseMoney() {
        return useMoney;
    }

    public int getStatus() {
        return status;
    }

    public String getExpirTime() {
        return expirTime;
    }

    public String getUseTime() {
        return useTime;
    }
}
