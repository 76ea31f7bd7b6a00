/*
 * Wraps the bill and payment requests: listing gas and other bills, applying to pay a bill,
 * creating WeChat pay orders, calling wxPay, updating a TcInfoBean, reading a balance, querying
 * payment status, and paging through bill history. Every method follows one pattern. It takes the
 * shared HttpMethods instance, calls the matching method on its API object with the arguments in
 * the same order, and passes the resulting Observable with the caller's observer to toSubscribe.
 * No method returns data, so results and errors reach only the observer.
 */
package com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.bill;

import com.belmevia.futurearkpersonal.bean.TcInfoBean;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.PayApplyVO;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.PayOrderVo;
import com.belmevia.futurearkpersonal.httpservice.netutils.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.math.BigDecimal;

import okhttp3.ResponseBody;

public class BillSubscribe {
    /**
     * 所有燃气费账单
     */
    public static void allGasBill(DisposableObserver<ResponseBody> observer) {
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .allGasBill();

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    /**
     * 所有其余费账单
     */
    public static void allOtherBill(DisposableObserver<ResponseBody> observer) {
        // Like allGasBill, this takes no arguments besides the observer and sends nothing the
        // caller supplies.
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .allOtherBill();

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    /**
     * 账单缴费申请接口
     */
    public static void billPay(PayApplyVO payApplyVO, DisposableObserver<ResponseBody> observer) {
        // The PayApplyVO is handed over as one object, so which of its fields are sent is set by
        // the API method's declaration, not here.
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .billPay(payApplyVO);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    /**
     * 微信支付服务商模式
     */
    public static void wxPayOrderId(PayOrderVo payOrderVo, DisposableObserver<ResponseBody> observer) {
        // Like billPay, the PayOrderVo is passed whole and unchanged.
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .wxPayOrderId(payOrderVo);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    /**
     * Forwards the TcInfoBean whole to updateTCInfo and reports through the observer, the same way
     * billPay forwards its object.
     */
    public static void updateTCInfo(TcInfoBean tcInfoBean, DisposableObserver<ResponseBody> observer) {
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .updateTCInfo(tcInfoBean);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    /**
     * 调用微信支付接口
     */
    public static void wxPay(String callback,  BigDecimal payAmount, String attach,String orderId,String orderName,String payType,String userId,Integer aliHbFqNum,DisposableObserver<ResponseBody> observer) {
        // Arguments are forwarded by position. payType and userId are separate String
        // parameters, so swapping them compiles but sends wrong values. payAmount is neither
        // rounded nor rescaled.
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .wxPay(callback,payAmount,attach,orderId,orderName,payType,userId,aliHbFqNum);

        // aliHbFqNum is an Integer, so it can be null and is passed through without a default
        // being applied.
        HttpMethods.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 获取账户余额
     */
    public static void getBalanceById(String accountId, DisposableObserver<ResponseBody> observer) {
        // accountId is forwarded as given and is not checked for null or empty here.
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .getBalanceById(accountId);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    /**
     * 微信公众号小程序支付
     */
    public static void PayQuery(String out_trade_no,String platform,DisposableObserver<ResponseBody> observer) {
        // Delegates to payQuery with the trade number first and then platform. Both are Strings,
        // so their order matters.
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .payQuery(out_trade_no,platform);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 账单记录列表
     */
    public static void billHistory(int pageNum, int pageSize, DisposableObserver<ResponseBody> observer) {
        // pageNum and pageSize go through unchecked, so zero or negative values are left to the
        // server to handle.
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .billHistory(pageNum,pageSize);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    /**
     * 根据billId查询该笔账单信息
     */
    public static void billHistoryInfo(String billId, DisposableObserver<ResponseBody> observer) {
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .billHistoryInfo(billId);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 调用广电h5缴费接口查询是否支付成功
     */

    public static void gdH5PayQuery(String billId, DisposableObserver<ResponseBody> observer) {
        // The wrapper's name and the API method it calls differ: gdH5PayQuery sends billId to
        // billGdH5Pay.
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .billGdH5Pay(billId);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }








}
