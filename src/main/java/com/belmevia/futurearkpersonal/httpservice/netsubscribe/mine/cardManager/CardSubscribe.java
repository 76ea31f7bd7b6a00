/*
 * Static wrappers for gas-card, installation-progress, unpaid-list and gas-summary requests. Each
 * method gets the HTTP API from the HttpMethods singleton and calls the API method of the same
 * name, except where noted, with its arguments unchanged to get an Observable. It then passes that
 * Observable and the caller's DisposableObserver to toSubscribe. No state is kept here, and
 * results reach the caller only through the observer; OnSuccessAndFaultSub is one such observer.
 */
package com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager;

import com.belmevia.futurearkpersonal.httpservice.netutils.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

/**
 * 燃气卡处理器
 */
public class CardSubscribe {
    //设置为默认的燃气卡
    public static void setGasCardDefault(String gasCardId, Integer isDefault, Integer sign, DisposableObserver<ResponseBody> observer) {
        // isDefault and sign are boxed Integers passed through without null or range checks, so
        // whatever the caller gives, including null, is handed to the API call as is.
        Observable observable = HttpMethods.getInstance().getHttpApi().setGasCardDefault(gasCardId, isDefault, sign);
        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    //获取默认的燃气卡
    public static void getDefaultCardInfo(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable =HttpMethods.getInstance().getHttpApi().getDefaultCardInfo();
        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    //设置燃气卡标签
    public static void setGasCardSign(String cardNo, Integer cardMark, DisposableObserver<ResponseBody> observer) {
        Observable observable = HttpMethods.getInstance().getHttpApi().setGasCardSign(cardNo, cardMark);
        HttpMethods.getInstance().toSubscribe(observable, observer);
    }

    //根据表号获取绑定用户下的燃气卡
    public static void byMeterNumber(String companyId, String gasNum, DisposableObserver<ResponseBody> observer) {
        Observable observable = HttpMethods.getInstance().getHttpApi().byMeterNumber(companyId, gasNum);
        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    //获取安装信息列表
    public static void getInstallProgress(Integer currentPageIndex, Integer pageSize, DisposableObserver<ResponseBody> observer){
        // The page index and size are forwarded unchanged, so paging rules such as whether the
        // first page is 0 or 1 are not set in this class.
        Observable observable = HttpMethods.getInstance().getHttpApi().getInstallProgress(currentPageIndex, pageSize);
        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    //获取未付款信息列表
    public static void getNoPayProgress(Integer currentPageIndex, Integer pageSize, DisposableObserver<ResponseBody> observer){
        Observable observable = HttpMethods.getInstance().getHttpApi().getNoPayProgress(currentPageIndex, pageSize);
        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    //设置燃气卡的状态为删除
    public static void setGasCardDelete(String gasCardNo, DisposableObserver<ResponseBody> observer){
        Observable observable = HttpMethods.getInstance().getHttpApi().setGasCardDelete(gasCardNo);
        HttpMethods.getInstance().toSubscribe(observable, observer);
    }


    //获取用户所有的气卡信息
    public static void getAllGasCard(DisposableObserver<ResponseBody> observer) {
        Observable observable = HttpMethods.getInstance().getHttpApi().getAllGasCard();
        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    //绑定燃气卡
    public static void addCard(String cardNo, int bindDefault, int customerType, DisposableObserver<ResponseBody> observer) {
        // Unlike the Integer parameters elsewhere, bindDefault and customerType are primitive
        // ints, so callers cannot pass null for them.
        Observable observable = HttpMethods.getInstance().getHttpApi().addCard(cardNo, bindDefault, customerType);
        HttpMethods.getInstance().toSubscribe(observable, observer);
    }


    //获取当前燃气卡的金额和气量
    public static void getSumAmountGas(String date, DisposableObserver<ResponseBody> observer){
        // The date string is forwarded without any format check; its expected layout is fixed by
        // the API declaration, not here.
        Observable observable = HttpMethods.getInstance().getHttpApi().getSumAmountGas(date);
        HttpMethods.getInstance().toSubscribe(observable, observer);
    }

}
