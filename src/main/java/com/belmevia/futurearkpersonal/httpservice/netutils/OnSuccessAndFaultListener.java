package com.belmevia.futurearkpersonal.httpservice.netutils;

/**
 * 请求成功的和失败的接口方法
 */
public interface OnSuccessAndFaultListener {
     /**
      * 请求成功
      * @param result
     * @param msg
      */
     void onSuccess(String result, String msg);

    /**
     * 请求失败
     * @param code
     * @param errorMsg
     */
    void onFault(int code, String errorMsg);
}
