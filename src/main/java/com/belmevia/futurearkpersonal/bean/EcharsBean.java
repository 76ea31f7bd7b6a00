/*
 * Holds one bar-chart data point: a time label string plus two BigDecimal values, amount and
 * usegas. Each is read and written through plain getters and setters with no checks, so any of
 * them may be null.
 */
package com.belmevia.futurearkpersonal.bean;

import java.math.BigDecimal;

/**
 * 柱状图自定义控件的Bean
 */
public class EcharsBean {

    private String gtime;
    private BigDecimal amount;
    private BigDecimal usegas;

    public String getGtime() {
        return gtime;
    }

    public void setGtime(String gtime) {
        this.gtime = gtime;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getUsegas() {
        return usegas;
    }

    public void setUsegas(BigDecimal usegas) {
        this.usegas = usegas;
    }
}
