package com.valnoria.motoroto.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /** The server's address; the system property motoroto.api sets another one. */
    private static final String BASE_URL = "https://b4b.portal.example/api/";

    private static Retrofit retrofit;

    /** Answers are handed to the main thread, where the callers show toasts and start screens. */
    public static Retrofit getClient() {
        String baseUrl = System.getProperty("motoroto.api", BASE_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
