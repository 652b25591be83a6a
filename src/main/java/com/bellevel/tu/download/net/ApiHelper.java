/*
 * Builds one OkHttpClient with timeouts in seconds, then a Retrofit on that client once a base URL
 * is given, and creates service proxies from it. getInstance lazily makes a shared instance with
 * 30-second timeouts; setBaseUrl must run before createService, since retrofit starts null.
 */
package com.bellevel.tu.download.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ApiHelper {

    public OkHttpClient okHttpClient;
    public static ApiHelper mInstance;
    public Retrofit retrofit;

    public ApiHelper() {
        this(30,30,30);
    }

    public static ApiHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ApiHelper();
        }
        return mInstance;
    }

    public ApiHelper(int connectTime, int readTime, int writeTime) {
        okHttpClient =
                new OkHttpClient.Builder().connectTimeout(connectTime, TimeUnit.SECONDS).readTimeout(readTime, TimeUnit.SECONDS)
                        .writeTimeout(writeTime, TimeUnit.SECONDS).build();
    }

    public ApiHelper setBaseUrl(String baseUrl) {
        // Each call replaces the previous Retrofit, so on the shared instance the last base URL
        // set wins.
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient).build();
        return this;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

}
