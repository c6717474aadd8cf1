/*
 * Converts form values and file paths into OkHttp request bodies for the multipart calls in
 * ApiService. The two map builders wrap each named value as a text/plain part through
 * toRequestBody, filling the @PartMap parameters. toRequestMultipartBody wraps one file as a named
 * form-data part for the @Part parameters.
 */
package com.sm.lty.advisoryservice.network;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 描述：用来去换成请求formMap
 */


public class RequestMap {

    /*
              * 保存图文
             */
    public static HashMap<String, RequestBody> saveTextAdvert(String ggnr,
                                                              String type,
                                                              String title,
                                                              String zpzxsdj) {
        // Keys become the multipart field names, so they must match what the server reads; a null
        // argument is sent as an empty string.
        HashMap<String, RequestBody> map = new HashMap<>();

        map.put("ggnr", toRequestBody(ggnr));
        map.put("type", toRequestBody(type));
        map.put("title", toRequestBody(title));
        map.put("zpzxsdj", toRequestBody(zpzxsdj));

        return map;
    }


    /*
    完善信息的传参
     */
    public static HashMap<String, RequestBody> saveCounselorPerfect(Map params){

        HashMap<String, RequestBody> map = new HashMap<>();

        // Each key must be present in params with a non-null value, or toString throws
        // NullPointerException; values of any type are sent as their toString text.
        map.put("sheng", toRequestBody(params.get("sheng").toString()));
        map.put("shi", toRequestBody(params.get("shi").toString()));
        map.put("qu", toRequestBody(params.get("qu").toString()));

        map.put("email", toRequestBody(params.get("email").toString()));
        map.put("qqNumber", toRequestBody(params.get("qqNumber").toString()));
        map.put("shengId", toRequestBody(params.get("shengId").toString()));
        map.put("shiId", toRequestBody(params.get("shiId").toString()));
        map.put("quId", toRequestBody(params.get("quId").toString()));
        map.put("realName", toRequestBody(params.get("realName").toString()));
        map.put("name", toRequestBody(params.get("name").toString()));
        map.put("sex", toRequestBody(params.get("sex").toString()));
        map.put("birth", toRequestBody(params.get("birth").toString()));
        map.put("sfzdz", toRequestBody(params.get("sfzdz").toString()));
        map.put("sfzh", toRequestBody(params.get("sfzh").toString()));
        map.put("alipay", toRequestBody(params.get("alipay").toString()));
        map.put("rank", toRequestBody(params.get("rank").toString()));

        return map;
    }

    private static RequestBody toRequestBody(String value) {
        // Null becomes an empty string, so the part is still sent, with an empty value.
        if (null == value)
            value = "";
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }


    /**
     * 构建上传文件的Part
     *
     * @param imagePath  图片路径
     * @param key        上传文件时的key
     */
    public static MultipartBody.Part toRequestMultipartBody(String imagePath, String key) {
        // The part's filename is the last path segment, e.g. /a/b/x.jpg gives x.jpg; the file's
        // bytes are read when the request is written, not here.
        File file = new File(imagePath);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(key, file.getName(), body);
    }
}
