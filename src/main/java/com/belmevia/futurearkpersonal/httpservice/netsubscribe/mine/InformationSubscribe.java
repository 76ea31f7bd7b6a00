/*
 * Wraps the profile requests: uploading a head image part, reading base info, changing the
 * nickname, and updating the head URL. Each method gets the API from the shared HttpMethods
 * instance, builds an Observable and passes it with the caller's observer to toSubscribe, so
 * responses come back only through the observer.
 */
package com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine;

import com.belmevia.futurearkpersonal.bean.UpdateNickNameBean;
import com.belmevia.futurearkpersonal.bean.main.UpdateHeadUrlBean;
import com.belmevia.futurearkpersonal.httpservice.netutils.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class InformationSubscribe {
    /**
     * Sends a single multipart image part. modifyHeadUrl below is a separate request that sends an
     * UpdateHeadUrlBean instead of file data.
     */
    public static void modifyHead(MultipartBody.Part part, DisposableObserver<ResponseBody> observer) {
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .modifyHead( part);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    /**
     * Takes only the observer and sends no parameters; the observer receives the raw ResponseBody
     * to parse.
     */
    public static void getBaseInfo( DisposableObserver<ResponseBody> observer) {
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .getBaseInfo();

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    /**
     * The UpdateNickNameBean is passed whole, and the nickname is not checked here.
     */
    public static void modifyNick( UpdateNickNameBean updateNickNameBean,DisposableObserver<ResponseBody> observer) {
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .modifyNick(updateNickNameBean);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    /**
     * 更新头像接口
     */
    public static void modifyHeadUrl(UpdateHeadUrlBean updateHeadUrlBean, DisposableObserver<ResponseBody> observer) {
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .modifyHeadUrl(updateHeadUrlBean);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }

}
