/*
 * Hands out the app's ApiServices interface, built by RetrofitClient for the backend base address,
 * as a fresh proxy on each call.
 */
package com.example.mecool.Retrofit;

import com.example.mecool.ApiServices;

import retrofit2.Retrofit;

public class ApiUtils {
    private static Retrofit retrofit = null;

    public static ApiServices getAPIService() {

        return RetrofitClient.getClient("http://backend.example/").create(ApiServices.class);
    }

}
