/*
 * Fetches one page of bill messages by passing pageNum and pageSize to the API's msgBill. The
 * Observable and the caller's observer then go to HttpMethods' toSubscribe.
 */
package com.belmevia.futurearkpersonal.httpservice.netsubscribe.message;

import com.belmevia.futurearkpersonal.httpservice.netutils.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

/**
 * 获取 账单消息
 */
public class MsgBillSubscribe {
    public static void msgBill(int pageNum, int pageSize, DisposableObserver<ResponseBody> observer) {
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .msgBill(pageNum,pageSize);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
}
