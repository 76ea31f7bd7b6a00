/*
 * Supplies one shared OkHttp client, an HttpApi built on it, and a helper that runs Rx requests.
 * getInstance lazily creates the singleton, whose client has 15-second timeouts and one
 * interceptor. getHttpApi hands that same client to every Retrofit it builds, so the interceptor
 * applies to every API call. toSubscribe then moves the work to io threads.
 */
package com.belmevia.futurearkpersonal.httpservice.netutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belmevia.futurearkpersonal.httpservice.constants.BaseConstant;
import com.belmevia.futurearkpersonal.httpservice.netapi.HttpApi;
import com.belmevia.futurearkpersonal.httpservice.netapi.URLConstant;
import com.belmevia.futurearkpersonal.utils.Utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit + OkHttp 网络请求入口：无网络时以 IOException("NoNet") 失败，
 * 每个请求带上 header token（BaseConstant.TOKEN 不为空时）
 */
public class HttpMethods {

    /**
     * In seconds, applied to connect, read and write alike; a stalled server fails the call after
     * 15 s in any of those phases.
     */
    private static final int DEFAULT_TIMEOUT = 15;
    private static HttpMethods instance;

    private final OkHttpClient okHttpClient;
    private HttpApi httpApi;
    private String baseUrl;

    private HttpMethods() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Checked before each request, so with no active connection the call fails
                        // at once instead of waiting for a timeout.
                        if (!isNetConnected()) {
                            throw new IOException("NoNet");
                        }
                        Request request = chain.request();
                        // BaseConstant.TOKEN is read on every request rather than when the client
                        // is built, so a token set later is picked up without rebuilding.
                        String token = BaseConstant.TOKEN;
                        if (token != null && !token.isEmpty()) {
                            // header() replaces any token header the request already has rather
                            // than adding a second one.
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    /**
     * synchronized makes the null check and creation atomic, so concurrent first callers share one
     * instance and one client.
     */
    public static synchronized HttpMethods getInstance() {
        if (instance == null) {
            instance = new HttpMethods();
        }
        return instance;
    }

    /**
     * Retrofit is built on the first request from URLConstant.BASE_URL, and again if that address
     * has been changed since.
     */
    public synchronized HttpApi getHttpApi() {
        if (httpApi == null || !URLConstant.BASE_URL.equals(baseUrl)) {
            baseUrl = URLConstant.BASE_URL;
            httpApi = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(HttpApi.class);
        }
        return httpApi;
    }

    /**
     * 请求在 io 线程执行，结果回到主线程
     */
    public <T> void toSubscribe(Observable<T> o, DisposableObserver<T> s) {
        // unsubscribeOn(io) keeps disposal work, such as cancelling the HTTP call, off the main
        // thread.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    private static boolean isNetConnected() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
