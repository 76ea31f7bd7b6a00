package com.belmevia.futurearkpersonal;

/**
 * 燃气表(卡)信息
 */
public class CardListBean {

    private String id;
    private String gasNum;
    private String address;
    private String realName;
    private int isDefault;
    private String balance;
    private String yue;
    private int sign;
    private String updateTime;
    private String totalGas;
    private int status;
    private String servicePhone;
    private String serial;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGasNum() {
        return gasNum;
    }

    public void setGasNum(String gasNum) {
        this.gasNum = gasNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getYue() {
        return yue;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTotalGas() {
        return totalGas;
    }

    public int getStatus() {
        return status;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getSerial() {
        return serial;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
