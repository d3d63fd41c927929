package com.galvovex.product.core.network.service;

import android.os.Handler;
import android.os.Looper;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.ResultBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The one Retrofit/OkHttp client of the app: form-encoded POSTs to the news server, answers as
 * text, callbacks on the main thread.
 */
public class ApiService {

    private static ApiService instance;
    private final Api api;

    interface Api {
        @FormUrlEncoded
        @POST
        Call<String> post(@Url String url, @FieldMap Map<String, Object> fields);
    }

    private ApiService() {
        ReaderApplication app = ReaderApplication.getInstance();
        String base = app != null && app.apiUrl != null ? app.apiUrl : "http://localhost";
        api = new Retrofit.Builder()
                .baseUrl(base + "/")
                .client(new OkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                // Retrofit sees no Android platform under a plain JVM, so the main thread is named here.
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build()
                .create(Api.class);
    }

    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /**
     * Posts params (null values left out) to the absolute url. onStart runs at once; then
     * onSuccess gets the body text, or onFail the HTTP status or error message.
     */
    public Call<String> post(String url, Map<String, ?> params, final ResultCallback<String> callback) {
        Map<String, Object> fields = new HashMap<>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getValue() != null) {
                fields.put(e.getKey(), e.getValue());
            }
        }
        Call<String> call = api.post(url, fields);
        callback.onStart();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFail("HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFail(String.valueOf(t.getMessage()));
            }
        });
        return call;
    }

    /**
     * Like post, but onSuccess gets a ResultBean holding the JSON text and onFail the error text.
     */
    @SuppressWarnings("unchecked")
    public Call<String> postRequest(String url, HashMap<String, Object> params, final ResultCallback callback) {
        return post(url, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String body) {
                callback.onSuccess(new ResultBean(body));
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }

            @Override
            public void onStart() {
                callback.onStart();
            }
        });
    }
}
