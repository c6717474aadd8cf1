/*
 * Every call returns the same path: pic.jpg in the app's internal files directory.
 */
package com.sm.lty.advisoryservice.utily;

import android.content.Context;

import java.io.File;

/**
 * 身份证拍照的输出文件
 */
public class FileUtil {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
