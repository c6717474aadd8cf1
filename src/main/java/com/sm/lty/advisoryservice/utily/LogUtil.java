/*
 * Passes the tag and message straight to Log.i at info level.
 */
package com.sm.lty.advisoryservice.utily;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
