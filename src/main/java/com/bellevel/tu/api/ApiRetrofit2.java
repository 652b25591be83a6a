/*
 * A second shared Retrofit client, built exactly like ApiRetrofit from the cached base URL,
 * lenient Gson and the base client, but kept as its own singleton with its own MyApi instance. Its
 * only endpoint, postBase, sends the encrypted map through postBody without any token.
 */
package com.bellevel.tu.api;

import android.util.Log;

import com.bellevel.tu.api.base.BaseApiRetrofit;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.arithmetic.MapUtil;
import com.bellevel.tu.model.BaseDao;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class ApiRetrofit2 extends BaseApiRetrofit {
    public MyApi apiService;
    public static volatile ApiRetrofit2 mInstance = null;

    public ApiRetrofit2() {
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UserCache.getBaseUrl())
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiService = retrofit.create(MyApi.class);
    }

    /**
     * Uses the same double-checked locking as ApiRetrofit.getInstance; the two singletons are
     * independent, so each reads the base URL once, when it is first built.
     */
    public static ApiRetrofit2 getInstance() {
        if (mInstance == null) {
            synchronized (ApiRetrofit2.class) {
                if (mInstance == null) {
                    mInstance = new ApiRetrofit2();
                }
            }
        }
        return mInstance;
    }
    public RequestBody toRequestBody(Map<String, Object> value) {
        String data = MapUtil.encryptParams(value);
        // Writes the encrypted payload to logcat at debug level, with an empty tag, on every
        // request body built here.
        Log.d("", "getRequestBody:" + data);
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(type, data);
    }

    /**
     * Unlike ApiRetrofit.submitBase, which calls postBase with a token, this calls postBody with
     * the body alone.
     */
    public Observable<BaseDao> postBase(Map<String, Object> map) {
        return apiService.postBody(toRequestBody(map));
    }

}
