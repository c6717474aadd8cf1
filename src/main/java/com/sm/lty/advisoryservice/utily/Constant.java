package com.sm.lty.advisoryservice.utily;

import android.os.Environment;

/**
 * 常量: 服务器地址, 客服电话, 文件夹与拍照参数
 */
public class Constant {

    /**
     * Server address; the system property "advisory.server" points it elsewhere.
     */
    public static final String JS_URL = System.getProperty("advisory.server", "http://127.0.0.1:18080");

    /**
     * 客服电话
     */
    public static final String Call = "4000000000";

    /**
     * 咨询师等级
     */
    public static final String[] counselorTypes = {"初级咨询师", "中级咨询师", "高级咨询师"};

    private static final String APP_PATH = Environment.getExternalStorageDirectory().getPath() + "/AdvisoryService/";
    /**
     * Folders end with "/": callers append file names to them.
     */
    public static final String PERSONAL_FILE_PATH = APP_PATH + "personal/";
    public static final String PICTURE_ADVISORY_PATH = APP_PATH + "picture/";
    public static final String VIDEO_ADVISORY_PATH = APP_PATH + "video/";
    public static final String VOICE_ADVISORY_PATH = APP_PATH + "voice/";

    /**
     * TakePhoto: compressed size in bytes, longest side in pixels, progress dialog, crop aspect.
     */
    public static final int TAKEPHOTO_MAXSIZE = 102400;
    public static final int TAKEPHOTO_MAXPIXEL = 800;
    public static final boolean TAKEPHOTO_SHOWDIALOG = true;
    public static final int TAKEPHOTO_X = 1;
    public static final int TAKEPHOTO_Y = 1;

    /**
     * src is the server path of an uploaded file, e.g. "/upload/a.png".
     */
    public static String getImageUrl(String src) {
        return JS_URL + src;
    }

    public static String getVideoUrl(String src) {
        return JS_URL + src;
    }

    /**
     * First-second frame of a video, as a jpg.
     */
    public static String getALIThumbnail(String src) {
        return JS_URL + src + "?x-oss-process=video/snapshot,t_1000,f_jpg";
    }
}
