/*
 * Each BaseApiRetrofit instance owns one OkHttpClient with 30-second connect, read and write
 * timeouts. getClient returns that same client on every call.
 */
package com.bellevel.tu.api.base;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the HTTP client the Retrofit instances of the app are built on.
 */
public class BaseApiRetrofit {

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public OkHttpClient getClient() {
        return mClient;
    }
}
