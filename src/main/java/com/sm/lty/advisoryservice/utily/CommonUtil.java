/*
 * Unrelated static helpers with no shared state. The toast uses the context MyApplication stores
 * in its onCreate, so it works without an activity, but only after that onCreate has run.
 */
package com.sm.lty.advisoryservice.utily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.sm.lty.advisoryservice.MyApplication;
import com.sm.lty.advisoryservice.me_page.PersonalDataActivity;

import java.io.File;

/**
 * 公共方法
 */
public class CommonUtil {

    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells a user whose profile is not completed to complete it, with a way to PersonalDataActivity.
     */
    public static void displayAlertDialog(final Activity activity) {
        // The activity is captured by the 去完善 button's lambda to start PersonalDataActivity; 取消
        // has no listener and only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("您的个人资料尚未完善,请先完善个人资料")
                .setPositiveButton("去完善", (dialog, which) ->
                        activity.startActivity(new Intent(activity, PersonalDataActivity.class)))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 提示音: the default notification sound.
     */
    public static void playSound(Context context) {
        // getRingtone can return null, and in that case nothing plays.
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * versionName of the app, "" when it has none.
     */
    public static String getVersion(Context context) {
        // A NameNotFoundException for the app's own package gives "", the same as a missing
        // versionName.
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Size in bytes.
     */
    public static long getFileSize(File file) {
        // File.length gives 0 for a missing file and an unspecified value for a directory.
        return file.length();
    }
}
