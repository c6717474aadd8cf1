/*
 * Default methods that run Retrofit calls through the NetWorkRequest singleton and route the
 * outcome to onHttpSuccess or onHttpError. Both callbacks do nothing by default, so implementers
 * override them and tell requests apart by requestCode. post shows a loading dialog while it waits
 * and dismisses it on either outcome. postNotLoading does the same without a dialog, and syncPost
 * uses syncNetWork. Helpers for deleting files and making video thumbnails sit alongside these.
 */
package com.sm.lty.advisoryservice.all_interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.hly.easyretrofit.retrofit.NetWorkRequest;
import com.hly.easyretrofit.retrofit.NetworkResponse;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.utily.LogUtil;

import java.io.File;

import retrofit2.Call;

public interface BaseInterface {
    /**
     * Interface fields are implicitly public static final; TAG labels every log line written here.
     */
    String TAG = "BaseInterface";
    boolean isShow = true;

    /**
     * 请求成功回调
     * @param result
     * @param <T>
     */
    default <T> void onHttpSuccess(Result<T> result) {
    }

    /**
     * 请求失败回调
     * @param requestCode
     * @param responseCode
     * @param message
     */
    default void onHttpError(int requestCode, int responseCode, String message) {
    }

    /**
     * 同步请求数据
     * @param url
     * @param requestCode
     * @param mainServiceCall
     * @param <T>
     */
    default <T> void syncPost(String url, final int requestCode, Call<Result<T>> mainServiceCall) {
        // Both callbacks log the outcome before forwarding it, so logs show every response.
        NetWorkRequest.getInstance().syncNetWork(url, requestCode, mainServiceCall, new NetworkResponse<Result<T>>() {
            @Override
            public void onDataReady(Result<T> retrofitBean) {
                LogUtil.i(TAG, retrofitBean.toString());
                onHttpSuccess(retrofitBean);
            }

            @Override
            public void onDataError(int requestCode, int responseCode, String errorMsg) {
                LogUtil.i(TAG, "失败 :requestCode"+requestCode+"  responseCode:"+responseCode+"  message:"+errorMsg);
                onHttpError(requestCode, responseCode, errorMsg);
            }
        });
    }

    /**
     * 异步请求
     * @param url
     * @param requestCode
     * @param mainServiceCall
     * @param <T>
     */
    default <T> void post(String url, final int requestCode, Call<Result<T>> mainServiceCall, Context mContext, boolean isShow) {
        // The dialog is built on every call, even when isShow is false, so mContext must be usable
        // for building a dialog.
        final LoadingDailog loadingDailog = createDialog("正在加载.......", mContext);
        loadingDailog.setCancelable(false);
        if (isShow) {
            loadingDailog.show();
        }
        NetWorkRequest.getInstance().asyncNetWork(url, requestCode, mainServiceCall, new NetworkResponse<Result<T>>() {
            @Override
            public void onDataReady(Result<T> retrofitBean) {
                LogUtil.i(TAG, "post成功 :" + retrofitBean.toString());
                // Both branches do the same thing, so a result with any code reaches
                // onHttpSuccess; overrides must check result.code themselves.
                if("1".equals(retrofitBean.code)||"0".equals(retrofitBean.code)||"success".equals(retrofitBean.code)){
                    onHttpSuccess(retrofitBean);
                    loadingDailog.dismiss();
                }else {
                    onHttpSuccess(retrofitBean);
                    loadingDailog.dismiss();
                }
            }

            @Override
            public void onDataError(int requestCode, int responseCode, String errorMsg) {
                LogUtil.i(TAG, "失败 :requestCode" + requestCode + "  responseCode:" + responseCode + "  message:" + errorMsg);
                // onHttpError runs before the dialog is dismissed, so work done in the override
                // happens while the dialog is still showing.
                onHttpError(requestCode, responseCode, errorMsg);
                loadingDailog.dismiss();
            }
        });
    }

    default <T> void postNotLoading(String url, final int requestCode, Call<Result<T>> mainServiceCall) {

        NetWorkRequest.getInstance().asyncNetWork(url, requestCode, mainServiceCall, new NetworkResponse<Result<T>>() {
            @Override
            public void onDataReady(Result<T> retrofitBean) {
                LogUtil.i(TAG, "post成功 :" + retrofitBean.toString());
                // As in post, every code goes to onHttpSuccess, so callers check result.code.
                if("1".equals(retrofitBean.code)||"0".equals(retrofitBean.code)||"success".equals(retrofitBean.code)){
                    onHttpSuccess(retrofitBean);
                }else {
                    onHttpSuccess(retrofitBean);
                }
            }

            @Override
            public void onDataError(int requestCode, int responseCode, String errorMsg) {
                LogUtil.i(TAG, "失败 :requestCode" + requestCode + "  responseCode:" + responseCode + "  message:" + errorMsg);
                onHttpError(requestCode, responseCode, errorMsg);
            }
        });
    }

    /**
     * The dialog built here is non-cancelable and shows the given message.
     */
    default LoadingDailog createDialog(String message, Context context) {
        return new LoadingDailog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setCancelOutside(true)
                .create();
    }

    /**
     * Clears the ImageView before deleting. It returns false when the path is missing or is a
     * directory, and otherwise returns what File.delete reports.
     */
    default boolean deleteFile(String path, ImageView imageView) {
        File file = new File(path);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile() && file.exists()) {
            imageView.setImageBitmap(null);
            return file.delete();
        }
        return false;
    }

    /**
     * Same check as the two-argument overload, without touching any view.
     */
    default boolean deleteFile(String path) {
        File file = new File(path);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 根据视频路径获取指定尺寸的缩略图
     */
    default Bitmap getVideoThumbnail(String filePath, int width, int height, int kind) {
        // createVideoThumbnail returns null when no frame can be read, and that null is passed
        // straight back. Otherwise extractThumbnail center-crops the frame to width by height, and
        // OPTIONS_RECYCLE_INPUT recycles the full-size frame.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        if (bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
}
