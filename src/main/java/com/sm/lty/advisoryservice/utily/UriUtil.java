package com.sm.lty.advisoryservice.utily;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选取文件的 Uri 转为文件路径
 */
public class UriUtil {

    /**
     * A file Uri gives its path; a content Uri gives the MediaStore file when it can be read,
     * otherwise a copy of its content in the cache folder. null when nothing can be read.
     */
    public static String getPathBuUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = query(context, uri, MediaStore.MediaColumns.DATA);
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Some systems (HarmonyOS) give no readable file behind the Uri; the copy fallback covers them.
     */
    public static String getPathBuUrkbyHarmony(Context context, Uri uri) {
        return getPathBuUri(context, uri);
    }

    private static String query(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = query(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + new File(String.valueOf(name)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
