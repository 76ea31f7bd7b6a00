/*
 * Page of coupons: a long total with a list of CouponBean items; getList returns the stored list
 * reference, null if it was never set.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.mine.coupon;

import com.belmevia.futurearkpersonal.bean.main.CouponBean;
import java.util.List;

/**
 * 优惠券分页
 */
public class CouponHistory {

    private long total;
    private List<CouponBean> list;

    public long getTotal() {
        return total;
    }

    public List<CouponBean> getList() {
        return list;
    }
}
