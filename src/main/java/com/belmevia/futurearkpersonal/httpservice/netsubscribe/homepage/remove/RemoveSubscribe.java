/*
 * Sends a RemoveVO as a single object to the API's remove call. The resulting Observable and the
 * caller's observer are handed to the shared HttpMethods toSubscribe.
 */
package com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.remove;

import com.belmevia.futurearkpersonal.httpservice.bean.vo.RemoveVO;
import com.belmevia.futurearkpersonal.httpservice.netutils.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public class RemoveSubscribe {
    public static void remove(RemoveVO removeVO, DisposableObserver<ResponseBody> observer) {
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .remove( removeVO);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
}
