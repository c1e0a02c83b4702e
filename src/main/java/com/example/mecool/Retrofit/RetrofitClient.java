/*
 * Lazily builds one shared Retrofit with an OkHttp interceptor and a Gson converter, and returns
 * that same instance on every later call. Only the first call's baseUrl is used, and any baseUrl
 * passed after that is ignored.
 */
package com.example.mecool.Retrofit;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit instance. When the JVM property mecool.server is set (for example
 * http://127.0.0.1:8080/), each request keeps its path but goes to that scheme, host and port.
 */
public class RetrofitClient {
    private static Retrofit retrofit = null;

    public static Retrofit getClient(String baseUrl) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // The property is read again on each request, so changing it takes effect
                    // without rebuilding the client. When it does not parse as an HTTP URL, parse
                    // returns null and the request goes out unchanged.
                    HttpUrl server = HttpUrl.parse(System.getProperty("mecool.server", ""));
                    if (server != null) {
                        // Only scheme, host and port are swapped, so a request for /api/x?a=1
                        // keeps that path and query. HttpUrl.port() gives the scheme's default
                        // port, such as 80 for http, when the property names none.
                        HttpUrl url = request.url().newBuilder().scheme(server.scheme())
                                .host(server.host()).port(server.port()).build();
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                }
            }).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
