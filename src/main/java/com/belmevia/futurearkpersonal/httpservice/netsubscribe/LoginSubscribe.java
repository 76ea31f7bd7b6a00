/*
 * Wraps a subset of the HttpApi endpoints in static one-call helpers for login, registration,
 * verification codes, passwords and a few meter, order and shop requests. Each helper follows the
 * same two steps: take the HttpMethods singleton, ask its HttpApi for the endpoint's Observable,
 * then hand that Observable and the caller's DisposableObserver to toSubscribe. Nothing is
 * returned; the response arrives as a raw ResponseBody in the observer, which the caller holds and
 * can dispose to cancel interest in the result.
 */
package com.belmevia.futurearkpersonal.httpservice.netsubscribe;

import com.belmevia.futurearkpersonal.bean.NewInstallBean;
import com.belmevia.futurearkpersonal.bean.main.CodeChangeBean;
import com.belmevia.futurearkpersonal.bean.main.CodeLoginrqBean;
import com.belmevia.futurearkpersonal.bean.main.GetCodeBean;
import com.belmevia.futurearkpersonal.bean.main.LoginrqBean;
import com.belmevia.futurearkpersonal.httpservice.bean.vo.UpdatepwdVO;
import com.belmevia.futurearkpersonal.httpservice.bean.vo.UserRegVO;
import com.belmevia.futurearkpersonal.httpservice.netutils.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public class LoginSubscribe {
    public static void  LoginGetData(LoginrqBean requestBody, DisposableObserver<ResponseBody> disposableObserver) {
        Observable<ResponseBody> responseBodyObservable = HttpMethods.getInstance().getHttpApi().login(requestBody);
        HttpMethods.getInstance().toSubscribe(responseBodyObservable, disposableObserver);
    }

    public static void  NewInstallCard(NewInstallBean requestBody, DisposableObserver<ResponseBody> disposableObserver) {
        Observable<ResponseBody> responseBodyObservable = HttpMethods.getInstance().getHttpApi().newInstall(requestBody);
        HttpMethods.getInstance().toSubscribe(responseBodyObservable, disposableObserver);
    }
    /**
     * The int arguments are boxed to non-null Integer values, so pageNum and pageSize are always
     * present in the query: companyId c1, page 1, size 20 gives
     * merchant/meter_price/listCorp?companyId=c1&pageNum=1&pageSize=20, while a null companyId is
     * simply left out.
     */
    public static void  GetMeter(String companyId,int pageNum,int pageSize, DisposableObserver<ResponseBody> disposableObserver) {
        Observable<ResponseBody> responseBodyObservable = HttpMethods.getInstance().getHttpApi().getMeter(companyId, pageNum, pageSize);
        HttpMethods.getInstance().toSubscribe(responseBodyObservable, disposableObserver);
    }
    public static void  GetOrder(String orderId, DisposableObserver<ResponseBody> disposableObserver) {
        Observable<ResponseBody> responseBodyObservable = HttpMethods.getInstance().getHttpApi().getOrder(orderId);
        HttpMethods.getInstance().toSubscribe(responseBodyObservable, disposableObserver);
    }
    public static void  CodeLogin(CodeLoginrqBean requestBody, DisposableObserver<ResponseBody> disposableObserver) {
        Observable<ResponseBody> responseBodyObservable = HttpMethods.getInstance().getHttpApi().codeLogin(requestBody);
        HttpMethods.getInstance().toSubscribe(responseBodyObservable, disposableObserver);
    }
    public static void  CodeChangeLogin(CodeChangeBean requestBody, DisposableObserver<ResponseBody> disposableObserver) {
        Observable<ResponseBody> responseBodyObservable = HttpMethods.getInstance().getHttpApi().codeChangeLogin(requestBody);
        HttpMethods.getInstance().toSubscribe(responseBodyObservable, disposableObserver);
    }
    public static void  GetShopToken(String gasId, DisposableObserver<ResponseBody> disposableObserver) {
        Observable<ResponseBody> responseBodyObservable = HttpMethods.getInstance().getHttpApi().getShopToken(gasId);
        HttpMethods.getInstance().toSubscribe(responseBodyObservable, disposableObserver);
    }
    /**
     * The phone goes in the query string of a PUT to password/send/message that carries an empty
     * body; a null phone drops the parameter instead of failing.
     */
    public static void  FindPswSendMsg( String phone,DisposableObserver<ResponseBody> disposableObserver) {
        Observable<ResponseBody> responseBodyObservable = HttpMethods.getInstance().getHttpApi().findPswSendMsg(phone);
        HttpMethods.getInstance().toSubscribe(responseBodyObservable, disposableObserver);    }
    /**
     * Sends the four values as form fields in the order phone, data, code, password, so swapping
     * the String arguments silently sends them under the wrong names.
     */
    public static void  FindPsw( String phone,String data,String code,String password,DisposableObserver<ResponseBody> disposableObserver) {
        Observable<ResponseBody> responseBodyObservable = HttpMethods.getInstance().getHttpApi().findPsw(phone,data,code,password);
        HttpMethods.getInstance().toSubscribe(responseBodyObservable, disposableObserver);
    }
    /**
     * RegisterSendMsg, LoginSendMsg and UpdateSendMsg take the same GetCodeBean and differ only in
     * endpoint: reg/send/message, send/message and phone/message.
     */
    public static void  RegisterSendMsg(GetCodeBean requestBody, DisposableObserver<ResponseBody> disposableObserver) {
        Observable<ResponseBody> responseBodyObservable = HttpMethods.getInstance().getHttpApi().registerSendMsg(requestBody);
        HttpMethods.getInstance().toSubscribe(responseBodyObservable, disposableObserver);
    }
    public static void  LoginSendMsg(GetCodeBean requestBody, DisposableObserver<ResponseBody> disposableObserver) {
        Observable<ResponseBody> responseBodyObservable = HttpMethods.getInstance().getHttpApi().loginSendMsg(requestBody);
        HttpMethods.getInstance().toSubscribe(responseBodyObservable, disposableObserver);
    }
    public static void  UpdateSendMsg(GetCodeBean requestBody, DisposableObserver<ResponseBody> disposableObserver) {
        Observable<ResponseBody> responseBodyObservable = HttpMethods.getInstance().getHttpApi().updateSendMsg(requestBody);
        HttpMethods.getInstance().toSubscribe(responseBodyObservable, disposableObserver);
    }
    public static void  Register(UserRegVO requestBody, DisposableObserver<ResponseBody> disposableObserver) {
        Observable<ResponseBody> responseBodyObservable = HttpMethods.getInstance().getHttpApi().register(requestBody);
        HttpMethods.getInstance().toSubscribe(responseBodyObservable, disposableObserver);
    }
    public static void ModifyPsw(String password,String newPassword,DisposableObserver<ResponseBody> disposableObserver) {

        // UpdatepwdVO is built with the new password first and the current one second, the reverse
        // of this method's own parameter order, and the result is sent as the PATCH body to
        // account.
        UpdatepwdVO updatepwdVO = new UpdatepwdVO(newPassword, password);
        Observable<ResponseBody> responseBodyObservable = HttpMethods.getInstance().getHttpApi().modifyPsw(updatepwdVO);
        HttpMethods.getInstance().toSubscribe(responseBodyObservable, disposableObserver);
    }

}
