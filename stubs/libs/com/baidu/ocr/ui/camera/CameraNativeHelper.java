// Stand-in for the Baidu OCR UI's native quality control (com.baidu.ocr.ui.camera): the stand-in camera
// has no native library to load, so init and release have nothing to do.
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {
    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String token, CameraNativeInitCallback callback) {
    }

    public static void release() {
    }
}
