/*
 * Supplies a lazily built, shared Retrofit instance for API interfaces and a separate OkHttp
 * client for file transfers. The Retrofit base URL is read from Constants once, on first use, and
 * cached after that.
 */
package com.ixnevik.master.sdk.net;

import com.ixnevik.master.sdk.config.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Retrofits {

    static Retrofit mRetrofit;

    private static Retrofit provideRetrofit() {

        if (mRetrofit != null) {
            return mRetrofit;
        }

        // LoggingInterceptor runs once per call as an application interceptor, while
        // RequestInterceptor runs on each network request, including redirects.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .addNetworkInterceptor(new RequestInterceptor());

        OkHttpClient mClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(HttpUrl.parse(Constants.getBaseUrl()))
                .client(mClient);

        //添加内置转换器
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        mRetrofit = retrofitBuilder.build();
        return mRetrofit;
    }

    public static <T> T create(final Class<T> service) {
        return provideRetrofit().create(service);
    }

    /**
     * Builds a new client on each call, with 20-second timeouts and no LoggingInterceptor.
     */
    public static OkHttpClient getOkHttpClientForFile() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addNetworkInterceptor(new RequestInterceptor());

        return builder.build();
    }
}
