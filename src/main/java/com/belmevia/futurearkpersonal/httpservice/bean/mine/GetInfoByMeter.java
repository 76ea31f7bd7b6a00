/*
 * Mutable holder for the account found by meter number: owner name and phone, company id and name,
 * address and gas master number, each with a getter and setter.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.mine;

/**
 * 按表号查询到的燃气表
 */
public class GetInfoByMeter {

    private String id;
    private String realName;
    private String phone;
    /**
     * companyId is a long while id is a String, so the two ids cannot be compared or swapped
     * without conversion.
     */
    private long companyId;
    private String companyName;
    private String detailLocation;
    private String gasMasterNumber;

    public String getId() {
        return id;
    }

    /**
     * Setters store values unchecked; null and empty strings are accepted.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getCompanyId() {
        return companyId;
    }

    /**
     * companyId is a primitive long, so a value that was never set reads as 0, not null.
     */
    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDetailLocation() {
        return detailLocation;
    }

    public void setDetailLocation(String detailLocation) {
        this.detailLocation = detailLocation;
    }

    public String getGasMasterNumber() {
        return gasMasterNumber;
    }

    public void setGasMasterNumber(String gasMasterNumber) {
        this.gasMasterNumber = gasMasterNumber;
    }
}
