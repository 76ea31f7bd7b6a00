/*
 * Read-only holder of the parameters a payment client needs, from the pay and order ids through to
 * the sign; each getter returns its field unchanged.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.homepage;

import com.google.gson.annotations.SerializedName;

/**
 * 支付参数(微信/支付宝)
 */
public class WechatPay {

    private String payId;
    private String orderInfo;
    private String appId;
    private String partnerid;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    /**
     * package is a Java keyword, so the field is named packageX and Gson maps it to the JSON key
     * "package" in both directions.
     */
    @SerializedName("package")
    private String packageX;
    private String paySign;

    public String getPayId() {
        return payId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPaySign() {
        return paySign;
    }
}
