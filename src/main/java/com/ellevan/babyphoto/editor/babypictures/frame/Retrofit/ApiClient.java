/*
 * Builds one shared Retrofit instance on first use and returns that instance on every later call,
 * with 60-second connect and read timeouts, no HTTP cache, and Gson for JSON bodies.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.Retrofit;

import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static Retrofit retrofit = null;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .cache(null)
                    .build();
            // The base URL is read from MyApplication.instance only here, so changing it after the
            // first call does not affect requests.
            retrofit = new retrofit2.Retrofit.Builder()
                    .baseUrl(MyApplication.instance.baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
