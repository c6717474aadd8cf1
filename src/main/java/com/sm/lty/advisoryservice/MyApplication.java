package com.sm.lty.advisoryservice;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.hss01248.dialog.StyledDialog;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.sm.lty.advisoryservice.network.ApiManager;

/**
 * 应用入口: network, local database, dialogs and Fresco are set up here.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ApiManager.getInstance().init(this);
        FlowManager.init(this);
        StyledDialog.init(this);
        Fresco.initialize(this);
    }

    /**
     * The application context, for toasts shown outside an activity.
     */
    public static Context getContext() {
        return context;
    }
}
