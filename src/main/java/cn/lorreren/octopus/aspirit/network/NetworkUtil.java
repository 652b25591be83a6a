package cn.lorreren.octopus.aspirit.network;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkUtil {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static final OkHttpClient client = new OkHttpClient();

    /**
     * Asynchronous request: a POST of jsonBody as JSON, or a GET when it is null. headers may be
     * null, tag is handed back to the callback, and timeoutMillis below 1 keeps the default timeouts.
     */
    public static void request(String url, String jsonBody, Map<String, String> headers, final Object tag, int timeoutMillis, final NetworkCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        if (jsonBody != null) {
            builder.post(RequestBody.create(JSON_TYPE, jsonBody));
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        OkHttpClient httpClient = timeoutMillis > 0 ? client.newBuilder().callTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build() : client;
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(-1, String.valueOf(e.getMessage()), tag);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(body, tag);
                } else {
                    callback.onError(response.code(), response.message(), tag);
                }
            }
        });
    }
}
