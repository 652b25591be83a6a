/*
 * Declares a streamed GET download whose complete URL is passed as the argument.
 */
package com.bellevel.tu.download.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiInterface {

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
