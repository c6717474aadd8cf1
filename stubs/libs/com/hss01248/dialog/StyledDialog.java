// Stand-in for the StyledDialog library (com.hss01248.dialog): a loading dialog shown over the activity
// that is in front. init(Context) (called by the Application) tracks that activity.
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.android.tu.loadingdialog.LoadingDailog;

/**
 * init clears, then tracks, the most recently resumed activity, and forgets it only when
 * destroyed, so a paused or stopped one stays current. show builds a non-cancelable LoadingDailog
 * over it and throws if none is known.
 */
public class StyledDialog {
    private static Activity current;
    private final String message;

    private StyledDialog(String message) {
        this.message = message;
    }

    public static void init(Context context) {
        current = null;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        current = activity;
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (current == activity) current = null;
                    }
                });
    }

    public static StyledDialog buildLoading(String message) {
        return new StyledDialog(message);
    }

    public Dialog show() {
        if (current == null) {
            throw new IllegalStateException("StyledDialog.init(context) has not been called or no activity is in front");
        }
        Dialog dialog = new LoadingDailog.Builder(current).setMessage(message)
                .setCancelable(false).setCancelOutside(false).create();
        dialog.show();
        return dialog;
    }
}
