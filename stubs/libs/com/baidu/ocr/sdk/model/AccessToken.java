// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk): the token initAccessTokenWithAkSk answers with.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
