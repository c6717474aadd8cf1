package com.sm.lty.advisoryservice;

import backend.BackendServer;

/**
 * The manifest's Application as Robolectric runs it: a device always has a native library folder,
 * which Fresco's SoLoader needs, and the backend stand-in must be serving before the app calls it.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getFilesDir().getPath();
        BackendServer.ensureStarted();
        super.onCreate();
    }
}
