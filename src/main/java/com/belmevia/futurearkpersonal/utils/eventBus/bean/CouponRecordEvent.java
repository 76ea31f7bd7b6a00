/*
 * Wraps the chosen CouponBean as an event object; the class holds the bean and has no accessor for
 * it.
 */
package com.belmevia.futurearkpersonal.utils.eventBus.bean;

import com.belmevia.futurearkpersonal.bean.main.CouponBean;

/**
 * 选中优惠券事件
 */
public class CouponRecordEvent {
    private CouponBean couponBean;

    public CouponRecordEvent(CouponBean couponBean) {
        this.couponBean = couponBean;
    }
}
