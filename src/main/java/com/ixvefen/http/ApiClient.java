/*
 * Builds one Retrofit client lazily and runs its calls through RxJava. The base URL is read once,
 * when the client is built, so a later change to the property does not reach the existing
 * instance. executeOnMain unwraps each HttpResult on an I/O thread and turns a non-success code
 * into ApiException, which arrives in the subscriber's onError. It delivers the data on the main
 * thread, while executeOnIo keeps both the work and the delivery on I/O threads.
 */
package com.ixvefen.http;

import com.ixvefen.http.reponse_entity.HttpResult;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds the one Retrofit service; the base URL is a setting (system property api.base.url).
 */
public class ApiClient {
    public static final int SUCCESS_CODE = 0;
    private static ApiClient instance;
    private MuseumApi apiService;

    private ApiClient() {
        apiService = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(MuseumApi.class);
    }

    /**
     * Synchronized so that two threads calling it first at the same time still build only one
     * client.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public static String getBaseUrl() {
        // Retrofit rejects a base URL that does not end in a slash, so a property value must keep
        // the trailing slash.
        return System.getProperty("api.base.url", "https://api.museumguide.example/v2.1/");
    }

    public MuseumApi getApiService() {
        return apiService;
    }

    public static <T> void executeOnMain(Observable<HttpResult<T>> o, Subscriber<T> s) {
        o.subscribeOn(Schedulers.io())
                .map(new Func1<HttpResult<T>, T>() {
                    @Override
                    public T call(HttpResult<T> result) {
                        if (result.getReponsecode() != SUCCESS_CODE) {
                            throw new ApiException(result.getReponsecode(), result.getReponsemessage());
                        }
                        return result.getData();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    public static <T> void executeOnIo(Observable<T> o, Subscriber<T> s) {
        o.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(s);
    }
}
