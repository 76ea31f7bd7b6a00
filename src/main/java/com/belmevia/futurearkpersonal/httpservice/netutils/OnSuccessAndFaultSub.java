/*
 * Turns a ResponseBody stream into listener callbacks. onNext parses the body as JSON: code 1
 * sends data and message to onSuccess, and any other code sends code and message to onFault. Code
 * 6 also posts a NoTokenEvent on the default EventBus. Parse failures and stream errors both end
 * in onError, which maps the exception type, HTTP status or message text to a fixed code and
 * Chinese text for onFault. onComplete does nothing.
 */
package com.belmevia.futurearkpersonal.httpservice.netutils;

import android.content.Context;
import android.util.Log;

import com.belmevia.futurearkpersonal.utils.eventBus.bean.NoTokenEvent;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.HttpException;

public class OnSuccessAndFaultSub extends DisposableObserver<ResponseBody> {

    private OnSuccessAndFaultListener mOnSuccessAndFaultListener;
    private Context context;


    public OnSuccessAndFaultSub( OnSuccessAndFaultListener mOnSuccessAndFaultListener) {
        this.mOnSuccessAndFaultListener = mOnSuccessAndFaultListener;
    }


    public OnSuccessAndFaultSub( OnSuccessAndFaultListener mOnSuccessAndFaultListener, Context context) {
        this.mOnSuccessAndFaultListener = mOnSuccessAndFaultListener;
        this.context = context;
    }

    public OnSuccessAndFaultSub( OnSuccessAndFaultListener mOnSuccessAndFaultListener, Context context, boolean verify) {
        this.mOnSuccessAndFaultListener = mOnSuccessAndFaultListener;
        this.context = context;
    }



    @Override
    public void onNext(ResponseBody o) {
        onSuccess(o);

    };


    private void onSuccess(ResponseBody o) {
            try {
                // ResponseBody.string() reads and consumes the whole body, so it is read once and
                // kept in json.
                String json = o.string();
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getInt("code") == 1) {    //请求成功
                    // String.valueOf gives the listener text for any data value: an object or
                    // array becomes its JSON text, and JSON null becomes "null". A missing data
                    // key throws and is routed to onError.
                    String data = String.valueOf(jsonObject.get("data"));
                    String message = String.valueOf(jsonObject.get("message"));
                    //回调请求成功的数据
                    mOnSuccessAndFaultListener.onSuccess(data,message);
                } else {  //请求失败
                    // For a body like {"code":6,"message":"..."}, onFault(6, message) is called
                    // first and only then is the NoTokenEvent posted.
                    int code = jsonObject.getInt("code");
                    // getString requires a message key here; if it is absent, the JSONException
                    // sends the failure to onError instead.
                    String errorMsg = jsonObject.getString("message");
                    //回调错误信息
                    mOnSuccessAndFaultListener.onFault(code,errorMsg);
                    if (code == 6){
                        EventBus.getDefault().post(new NoTokenEvent());
                    }
                    Log.e("OnSuccessAndFaultSub", "errorMsg: " + errorMsg);
                }
            } catch (Exception e) {
                // A body that is not JSON, or that lacks code or message, or a listener that
                // throws, is reported through onError, so the listener still gets onFault.
                onError(e);
            } 
            
        
    }

    @Override
    public void onError(Throwable e) {
        try {
            // Concrete exception types are checked before any message text, and the message tests
            // come last.
            if (e instanceof SocketTimeoutException) {   //请求超时
                mOnSuccessAndFaultListener.onFault(301,"请求超时");
            } else if (e instanceof ConnectException) {  //网络连接超时
                mOnSuccessAndFaultListener.onFault(302,"网络连接超时");
            } else if (e instanceof SSLHandshakeException) {  //安全证书异常
                mOnSuccessAndFaultListener.onFault(303,"安全证书异常");
            } else if (e instanceof HttpException) {     //HTTP 错误码
                // Statuses not listed below, for example 400 or 429, fall to the last branch and
                // are reported as 304, not as their real status.
                int code = ((HttpException) e).code();
                if (code == 401){
                    mOnSuccessAndFaultListener.onFault(401,"授权失败");
                }else if (code == 403){
                    mOnSuccessAndFaultListener.onFault(403,"禁止访问");
                }else if (code == 404){
                    mOnSuccessAndFaultListener.onFault(404,"请求的地址不存在");
                }else if (code == 408){
                    mOnSuccessAndFaultListener.onFault(408,"链接超时");
                }else if (code == 500){
                    mOnSuccessAndFaultListener.onFault(500,"服务器出错了");
                }else if (code == 502){
                    mOnSuccessAndFaultListener.onFault(502,"服务器无响应");
                }else if (code == 503){
                    mOnSuccessAndFaultListener.onFault(503,"服务器维护或者过载");
                }else if (code ==504){
                    mOnSuccessAndFaultListener.onFault(504,"网络异常，请检查您的网络状态");
                }else {
                    mOnSuccessAndFaultListener.onFault(304,"请求失败");
                }

            } else if (e instanceof UnknownHostException) {  //域名解析失败
                mOnSuccessAndFaultListener.onFault(305,"域名解析失败");
            } else if (e.getMessage() == null) {   //请求出错
                mOnSuccessAndFaultListener.onFault(500,"请求出错，稍后再试");
            } else if (e.getMessage().equals("NoNet")) { //没网络
                mOnSuccessAndFaultListener.onFault(606,"网络似乎出问题啦！");
            } else if (e.getMessage().contains("ms") && e.getMessage().contains("connect")) {//链接超时
                mOnSuccessAndFaultListener.onFault(504,"链接超时");
            }else {
                mOnSuccessAndFaultListener.onFault(306,"error = "+ e.getMessage());
            } 
               
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Every result is already delivered through onNext or onError, so completion needs no
     * callback.
     */
    @Override
    public void onComplete() {
    }

}
