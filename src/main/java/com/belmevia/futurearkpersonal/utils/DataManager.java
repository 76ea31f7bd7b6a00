/*
 * Holds values that one screen sets and another reads, in one lazily created process-wide
 * instance; nothing is saved, so the values are lost when the process ends.
 */
package com.belmevia.futurearkpersonal.utils;

import com.belmevia.futurearkpersonal.bean.main.CouponBean;

/**
 * 页面间共享的内存数据
 */
public class DataManager {

    private static DataManager instance;
    private CouponBean couponBean;
    private String servicePhone;

    /**
     * Synchronized so that threads racing on first use still share one instance.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public CouponBean getCouponBean() {
        return couponBean;
    }

    public void setCouponBean(CouponBean couponBean) {
        this.couponBean = couponBean;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }
}
