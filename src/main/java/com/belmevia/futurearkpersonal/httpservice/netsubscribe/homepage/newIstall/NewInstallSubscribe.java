/*
 * Submits a new-install request: six text fields and a list of file parts go to the API's
 * newInstall in the same order. toSubscribe then delivers the response to the caller's observer.
 */
package com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage.newIstall;

import com.belmevia.futurearkpersonal.httpservice.netutils.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class NewInstallSubscribe {
    public static void newInstall(String buildingNumber, String companyId,String customer,String houseNumber,String housingEstate,String phone,
                                  List<MultipartBody.Part> parts, DisposableObserver<ResponseBody> observer) {
        // All six text values are Strings passed by position, so swapping two arguments still
        // compiles but sends the values under the wrong fields.
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .newInstall( buildingNumber,companyId,customer,houseNumber,housingEstate,phone,parts);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
}
