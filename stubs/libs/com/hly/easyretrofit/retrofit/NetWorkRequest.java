// Stand-in for easyretrofit's NetWorkRequest (com.hly.easyretrofit): Retrofit 2 + Gson on OkHttp 3 with an
// in-memory cookie jar (keeps the login session), callbacks delivered on the main thread.
package com.hly.easyretrofit.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.CookieManager;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * create needs init first, since retrofit stays null until then. Both request methods end in
 * dispatch: a successful reply with a body fills the BaseResponseEntity fields and goes to
 * onDataReady. A non-2xx reply, or an empty 2xx body, goes to onDataError with the HTTP code. A
 * thrown exception gives -1 and its message. The tag argument is not used here.
 */
public class NetWorkRequest {
    private static final NetWorkRequest INSTANCE = new NetWorkRequest();
    private final CookieManager cookies = new CookieManager();
    private Retrofit retrofit;

    public static NetWorkRequest getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(cookies)).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Retrofit only finds Android's main thread on a Dalvik VM: post callbacks there ourselves.
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public void clearCookie() {
        cookies.getCookieStore().removeAll();
    }

    /** Runs the call on OkHttp's threads; the callback comes on the main thread. */
    public <T> void asyncNetWork(String tag, final int requestCode, Call<T> call, final NetworkResponse<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                dispatch(requestCode, response, callback);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onDataError(requestCode, -1, message(t));
            }
        });
    }

    /** Runs the call in place, on the caller's thread. */
    public <T> void syncNetWork(String tag, int requestCode, Call<T> call, NetworkResponse<T> callback) {
        Response<T> response;
        try {
            response = call.execute();
        } catch (IOException | RuntimeException e) {
            callback.onDataError(requestCode, -1, message(e));
            return;
        }
        dispatch(requestCode, response, callback);
    }

    private static <T> void dispatch(int requestCode, Response<T> response, NetworkResponse<T> callback) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            callback.onDataError(requestCode, response.code(), response.isSuccessful() ? "empty reply" : response.message());
            return;
        }
        if (body instanceof BaseResponseEntity) {
            BaseResponseEntity entity = (BaseResponseEntity) body;
            entity.requestCode = requestCode;
            entity.responseCode = response.code();
            entity.serverTip = response.message();
        }
        callback.onDataReady(body);
    }

    private static String message(Throwable t) {
        return t.getMessage() != null ? t.getMessage() : t.toString();
    }
}
