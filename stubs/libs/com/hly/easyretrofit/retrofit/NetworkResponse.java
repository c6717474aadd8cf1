// Stand-in for easyretrofit's NetworkResponse (com.hly.easyretrofit): the result callbacks of a request.
package com.hly.easyretrofit.retrofit;

public interface NetworkResponse<T> {
    void onDataReady(T data);

    void onDataError(int requestCode, int responseCode, String message);
}
