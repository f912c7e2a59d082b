package com.jalrera.app.network;

import android.text.TextUtils;

import com.jalrera.app.BaseActivity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds the ApiService (Retrofit + Gson + RxJava 1) for the community server.
 * Base URL: system property "api.base.url", default ApiUrl.BASE_URL.
 */
public class RetrofitManager {
    private static ApiService service;
    private static String serviceBaseUrl;

    private RetrofitManager() {
    }

    /**
     * synchronized, so two threads can't build two services at once.
     */
    public static synchronized ApiService getService() {
        // Read on every call, so a changed property takes effect on the next getService.
        String baseUrl = System.getProperty("api.base.url", ApiUrl.BASE_URL);
        // Built again only when the setting changes.
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            // The interceptor reads the token on each request, so login and logout need no
            // rebuild.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new TokenInterceptor())
                    .build();
            // Retrofit.Builder throws IllegalArgumentException unless the base URL ends with "/".
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            service = retrofit.create(ApiService.class);
            serviceBaseUrl = baseUrl;
        }
        return service;
    }

    /**
     * Runs the request on an io thread and delivers the result on the main thread.
     */
    public static <T> void ioToMainThread(Observable<T> observable, Subscriber<T> subscriber) {
        // subscribeOn puts the request on an io thread. observeOn moves only the callbacks to the
        // main thread, so the subscriber may touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends "Authorization: Bearer <token>" while a token is set. The token is read for each
     * request, so a login (or logout) takes effect on the next call.
     */
    private static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = BaseActivity.token;
            if (!TextUtils.isEmpty(token)) {
                request = request.newBuilder().header("Authorization", "Bearer " + token).build();
            }
            return chain.proceed(request);
        }
    }
}
