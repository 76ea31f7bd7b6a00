/*
 * Static wrappers for news detail, news list and banner requests. Each gets the HTTP API from the
 * HttpMethods singleton, builds the request Observable from its arguments, and hands it with the
 * caller's observer to toSubscribe, keeping no state of its own.
 */
package com.belmevia.futurearkpersonal.httpservice.netsubscribe.newspage;

import com.belmevia.futurearkpersonal.httpservice.netutils.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public class NewsSubscribe {
    //新闻详情
    public static void getNewsDetail(String id, final DisposableObserver<ResponseBody> observer){
        Observable observable = HttpMethods.getInstance().getHttpApi().getNewsDetail(id);
        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    //新闻列表
    public static void getNewsList(String companyId, int currentPageIndex, int typeId, int pageSize, DisposableObserver<ResponseBody> observer) {
        // The API method called here is getNewsInfoList, not getNewsList.
        Observable observable = HttpMethods.getInstance().getHttpApi().getNewsInfoList(companyId, currentPageIndex, typeId, pageSize);
        HttpMethods.getInstance().toSubscribe(observable, observer);
    }

    //获取banner
    public static void getBanner(int pageNum, int pageSize, int status, int type, DisposableObserver<ResponseBody> observer){
        // status and type are plain ints passed straight through, so their allowed values are set
        // by the API interface.
        Observable observable = HttpMethods.getInstance().getHttpApi().getBanner(pageNum, pageSize, status, type);
        HttpMethods.getInstance().toSubscribe(observable, observer);
    }


}
