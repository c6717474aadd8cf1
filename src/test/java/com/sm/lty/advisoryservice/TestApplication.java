package com.sm.lty.advisoryservice;

import android.support.v4.content.FileProvider;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The manifest's Application as Robolectric runs it: a device always has a native library folder,
 * which Fresco's SoLoader needs, and the backend stand-in must be serving before the app calls it.
 * FileProvider keeps the folders of its first app in a static cache, and each test's app has new ones.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        getApplicationInfo().nativeLibraryDir = getFilesDir().getPath();
        BackendServer.ensureStarted();
        super.onCreate();
    }
}
