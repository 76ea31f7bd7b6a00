package com.belmevia.futurearkpersonal.bean;

/**
 * 新装/换表申请
 */
public class NewInstallBean {

    private String address;
    private String companyId;
    private String detailLocation;
    private String identityCard;
    private String phone;
    private String realName;
    private int sign;
    private int type;
    private String sharePhone;
    private String oldGasNum;
    private String remark;
    private String imgUrls;

    public NewInstallBean(String address, String companyId, String detailLocation, String identityCard, String phone, String realName, int sign, int type, String sharePhone, String oldGasNum, String remark, String imgUrls) {
        this.address = address;
        this.companyId = companyId;
        this.detailLocation = detailLocation;
        this.identityCard = identityCard;
        this.phone = phone;
        this.realName = realName;
        this.sign = sign;
        this.type = type;
        this.sharePhone = sharePhone;
        this.oldGasNum = oldGasNum;
        this.remark = remark;
        this.imgUrls = imgUrls;
    }
}
