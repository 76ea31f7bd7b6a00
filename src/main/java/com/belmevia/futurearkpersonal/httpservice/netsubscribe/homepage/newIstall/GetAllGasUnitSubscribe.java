/*
 * Requests one page of gas units by passing pageNum and pageSize unchanged to the API's
 * getAllGasUnit. The resulting Observable goes to toSubscribe together with the caller's observer.
 */
package com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.newIstall;

import com.belmevia.futurearkpersonal.httpservice.netutils.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public class GetAllGasUnitSubscribe {
    /**
     * 查询所有燃气单位
     */
    public static void allGasUnit(int pageNum,int pageSize, DisposableObserver<ResponseBody> observer) {
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .getAllGasUnit(pageNum,pageSize);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
}
