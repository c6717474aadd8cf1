// Stand-in for easyretrofit's BaseResponseEntity: reply beans get the request code, HTTP code and
// HTTP message filled in by NetWorkRequest.
package com.hly.easyretrofit.retrofit;

public class BaseResponseEntity {
    public int requestCode;
    public int responseCode;
    public String serverTip;
}
