/*
 * Sends a complaint made of a company id, text content and a list of image parts through the
 * shared HttpMethods API, and reports the result to the caller's observer.
 */
package com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.complaint;

import com.belmevia.futurearkpersonal.httpservice.netutils.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class ComplaintSubscribe {
    public static void complaint(String companyId, String content,List<MultipartBody.Part> images, DisposableObserver<ResponseBody> observer) {
        // The API method takes images before content, the reverse of this method's parameters, so
        // the arguments are reordered here to match it.
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .complaint(companyId,images,content );

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
}
