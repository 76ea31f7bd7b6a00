/*
 * Read-only details of one bill: int type, payment and money values, card and meter names,
 * address, company, order code, and creation and payment times as strings.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.mine.billHistory;

/**
 * 账单详情(金额单位:分)
 */
public class BillHistoryInfo {

    private int type;
    private int payment;
    /**
     * money is an int count of the smallest unit, so 1250 means 12.50 in display units.
     */
    private int money;
    private String gasCardName;
    private String gasMasterNumber;
    private String createTime;
    private String detailLocation;
    private String companyName;
    private String paymentTime;
    private String orderCode;

    public int getType() {
        return type;
    }

    public int getPayment() {
        return payment;
    }

    public int getMoney() {
        return money;
    }

    public String getGasCardName() {
        return gasCardName;
    }

    public String getGasMasterNumber() {
        return gasMasterNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetailLocation() {
        return detailLocation;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getOrderCode() {
        return orderCode;
    }
}
