/*
 * Submits a repair report: seven String fields and a list of file parts are forwarded to the API's
 * upRepair in declaration order. The response reaches the observer through toSubscribe.
 */
package com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.upRepair;

import com.belmevia.futurearkpersonal.httpservice.netutils.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class UpRepairSubscribe {
    public static void upRepair(String name, String phone,String description,String address,String faultTypeStr,String companyId,String gasCardId,
                                List<MultipartBody.Part> parts, DisposableObserver<ResponseBody> observer) {
        // Every text argument is a String passed by position, and faultTypeStr already arrives as
        // text, so this class does no mapping or checks on these values.
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .upRepair( name,phone,description,address,faultTypeStr,companyId,gasCardId,parts);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
}
