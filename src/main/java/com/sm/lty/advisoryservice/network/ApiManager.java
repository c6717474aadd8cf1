/*
 * Holds one eagerly created instance that builds the Retrofit ApiService from the shared
 * NetWorkRequest client. init must run before getApiService returns a usable service.
 */
package com.sm.lty.advisoryservice.network;

import android.content.Context;

import com.hly.easyretrofit.retrofit.NetWorkRequest;
import com.sm.lty.advisoryservice.utily.Constant;

/**
 * @describe 网络请求
 */

public class ApiManager {

    private static ApiManager sApiManager = new ApiManager();
    private ApiService mApiService;

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        return sApiManager;
    }

    public void init(Context context) {
        NetWorkRequest.getInstance().init(context, Constant.JS_URL);
        mApiService = NetWorkRequest.getInstance().create(ApiService.class);
    }

    public ApiService getApiService() {
        // Returns null until init has run.
        return mApiService;
    }
}
