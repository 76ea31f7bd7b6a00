/*
 * Wraps four requests: a paged coupon list for a meterId, the user's meter accounts, a paged
 * account list, and a payment into a user account. Each method builds an Observable from the
 * shared HttpMethods API and hands it with the caller's observer to toSubscribe. No method returns
 * a value, so results and errors arrive only through that observer.
 */
package com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine;

import com.belmevia.futurearkpersonal.httpservice.netutils.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public class CouponSubscribe {
    /**
     * 按状态获取优惠券
     */
    public static void couponlist(int pageNum,int pageSize,String meterId, DisposableObserver<ResponseBody> observer) {
        // meterId is passed as a String unchanged. Any filtering by it happens on the server.
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .getCouponList(pageNum,pageSize,meterId);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    /**
     * 查询用户所有燃气设备账户
     */
    public static void userMeterAccount(DisposableObserver<ResponseBody> observer) {
        // Sends no arguments at all, so which accounts come back is decided outside this class.
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .userMeterAccount();

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    /**
     * 我的账户动态查询列表
     */
    public static void userMeterlist(int pageNum,int pageSize, DisposableObserver<ResponseBody> observer) {
        // Paged like couponlist, but it takes no meterId and passes pageNum and pageSize
        // unchecked.
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .userMeterlist(pageNum,pageSize);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    /**
     * 给我的账户充值
     */
    public static void payUserAccount(String userAccountId,String wxAccount, DisposableObserver<ResponseBody> observer) {
        // wxAccount is neither parsed nor formatted before sending.
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .payUserAccount(userAccountId,wxAccount);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
}
