/*
 * Bundles five strings passed to the constructor in this order: address, applicant info, phone,
 * user name and gas card ID. Because all five share one type, swapped arguments compile without
 * error. Nothing is validated, and every field can be replaced later through its setter.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.vo;

public class RemoveVO {

    private String address;
    private String applicantInfo;
    private String phone;
    private String userName;
    private String gasCardId;

    public RemoveVO(String address, String applicantInfo, String phone, String userName, String gasCardId) {
        this.address = address;
        this.applicantInfo = applicantInfo;
        this.phone = phone;
        this.userName = userName;
        this.gasCardId = gasCardId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The gas card ID accessors keep a lowercase g after get and set, as getgasCardId and
     * setgasCardId. Callers must use these exact names. JavaBeans-style property lookup derives
     * its property name from these method names.
     */
    public String getgasCardId() {
        return gasCardId;
    }

    public void setgasCardId(String gasCardId) {
        this.gasCardId = gasCardId;
    }

    public String getApplicantInfo() {
        return applicantInfo;
    }

    public void setApplicantInfo(String applicantInfo) {
        this.applicantInfo = applicantInfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
