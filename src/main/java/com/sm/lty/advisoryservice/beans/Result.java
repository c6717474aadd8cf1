/*
 * Wraps a server reply. content carries the payload of type T, code and message are strings, and
 * requestCode, responseCode and serverTip are inherited from BaseResponseEntity.
 */
package com.sm.lty.advisoryservice.beans;

import com.hly.easyretrofit.retrofit.BaseResponseEntity;

@SuppressWarnings("AlibabaLowerCamelCaseVariableNaming")
public class Result<T> extends BaseResponseEntity {
    public T content;
    public String code;
    public String message;

    /**
     * Leaves every field null until it is assigned.
     */
    public Result() {
    }

    @Override
    public String toString() {
        return "Result{" +
                "code='" + code + '\'' +
                ", content=" + content +
                ", message='" + message + '\'' +
                ", requestCode=" + requestCode +
                ", responseCode=" + responseCode +
                ", serverTip='" + serverTip + '\'' +
                '}';
    }
}
