/*
 * Wraps two area and people lookups plus one blocking area fetch. getPeople and the two-argument
 * getBuArea get the API object from the shared HttpMethods instance and build an Observable from
 * it. They then hand that Observable and the caller's observer to toSubscribe, so results arrive
 * only through the observer. The one-argument getBuArea does not use that path: it opens its own
 * HttpURLConnection to an area path built from URLConstant.BASE_URL and returns the body text
 * directly.
 */
package com.belmevia.futurearkpersonal.httpservice.netsubscribe.homepage;

import com.belmevia.futurearkpersonal.httpservice.netapi.URLConstant;
import com.belmevia.futurearkpersonal.httpservice.netutils.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.ResponseBody;

public class InspectionSubscribe {
    public static void getPeople(DisposableObserver<ResponseBody> observer) {
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .getpeople();

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }
    public static void getBuArea( String parentId, DisposableObserver<ResponseBody> observer) {
        Observable observable = HttpMethods.getInstance()
                .getHttpApi()
                .getBuArea(parentId);

        HttpMethods.getInstance().toSubscribe(observable, observer);
    }

    /**
     * Blocks the calling thread until the response is read. It returns the body text, which is
     * never null, or throws RuntimeException for any failure, including a malformed URL, a
     * connection error or an error status reported by getInputStream.
     */
    public static String getBuArea(String parentId) {

        String result = null;
        try {
            Callable callable = new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // parentId is appended unchanged, so an empty one leaves the URL ending in the
                    // trailing slash.
                    String urlStr = URLConstant.BASE_URL + "merchant/api/bu_area/" + parentId;
                    URL url = new URL(urlStr);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    try (InputStream inputStream = conn.getInputStream();
                         BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf8"))) {
                        StringBuilder builder = new StringBuilder();
                        String temp;
                        // readLine drops line endings, so the lines are joined with no separator:
                        // a body of "a\nb" comes back as "ab".
                        while ((temp = reader.readLine()) != null) {
                            builder.append(temp);
                        }

                        return builder.toString();
                    } finally {
                        // Runs after the try-with-resources has closed the reader and stream,
                        // whether reading succeeded or threw.
                        conn.disconnect();
                    }
                }

            };

            // A new one-thread pool is created on every call and used for this single task only.
            ExecutorService service = Executors.newFixedThreadPool(1);
            Future<String> future = service.submit(callable);
            // Shutdown still lets the already submitted task finish but accepts no more, so the
            // pool's thread ends afterwards instead of staying alive.
            service.shutdown();
            // Waits for the task to finish. An exception thrown inside call arrives here wrapped
            // in ExecutionException and is rethrown below as RuntimeException.
            result = future.get();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("网络访问错误");
        }

        return result;
    }


}
