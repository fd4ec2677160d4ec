/*
 * Builds the Retrofit-backed implementations of IdeaService and IdeaServiceAuth. The Application
 * overloads create a logging interceptor, then an OkHttpClient using it, and pass that client to
 * the OkHttpClient overloads. Those overloads share the same base URL, adapters and Gson
 * converter. Each Application call builds a fresh client, so the two services share a connection
 * pool only if a caller passes one client to both.
 */
package com.lanlera.network.remote;

import android.app.Application;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.readystatesoftware.chuck.ChuckInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class IdeaServiceFactory {

    public static IdeaService makeIdeaService(Application application) {
        return makeIdeaService(makeOkHttpClient(makeLoggingInterceptor(),application));
    }

    public static IdeaServiceAuth makeIdeaServiceAuth(Application application) {
        return makeIdeaServiceAuth(makeOkHttpClient(makeLoggingInterceptor(),application));
    }

    public static IdeaService makeIdeaService(OkHttpClient okHttpClient) {
        // Retrofit tries call adapters in the order they are added, so the RxJava 2 factory
        // handles the io.reactivex.Observable return types; the older RxJava adapter matches only
        // its own Observable type.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.sample-service.example/")
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();

        return retrofit.create(IdeaService.class);
    }

    public static IdeaServiceAuth makeIdeaServiceAuth(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.sample-service.example/")
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();

        return retrofit.create(IdeaServiceAuth.class);
    }

    /**
     * Interceptors run in the order added, so the logging interceptor sees each call before
     * ChuckInterceptor, which is built from the given Application.
     */
    public static OkHttpClient makeOkHttpClient(HttpLoggingInterceptor httpLoggingInterceptor,Application application) {
        // A timeout of 0 means no timeout.
        return new OkHttpClient.Builder()
                .connectTimeout(0, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new ChuckInterceptor(application))
                .build();
    }

    public static HttpLoggingInterceptor makeLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // At level NONE this interceptor logs nothing; raise the level to print requests and
        // responses.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        return logging;
    }
}
