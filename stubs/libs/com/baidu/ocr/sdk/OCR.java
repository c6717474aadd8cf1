// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk): recognition is a cloud service not to be had here, so
// recognizeIDCard reads the card's fields from a text file beside the image (the image's path + ".txt",
// UTF-8, one key=value a line: name, gender, ethnic, birthday, address, idNumber) and fails without it.
// Answers come on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OCR {
    private static OCR instance;
    private AccessToken token;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        return instance;
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        token = new AccessToken(UUID.randomUUID().toString());
        final AccessToken answer = token;
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(answer));
    }

    public String getLicense() {
        return token == null ? null : token.getAccessToken();
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        String textPath = params.getImageFile().getPath() + ".txt";
        Map<String, String> fields = new HashMap<>();
        OCRError error = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(textPath), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (eq > 0) fields.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        } catch (IOException e) {
            error = new OCRError("身份证识别失败: " + e.getMessage());
        }
        final OCRError failure = error;
        final IDCardResult result = new IDCardResult(fields);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure != null) listener.onError(failure);
            else listener.onResult(result);
        });
    }
}
