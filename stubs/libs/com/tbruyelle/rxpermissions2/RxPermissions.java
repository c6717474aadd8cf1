// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): asks for the permissions not yet granted
// through a headless fragment and emits whether all of them are granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        // Grants are checked when request is called, not when the Observable is subscribed as in
        // RxPermissions, so a later subscription still sees the state from that moment.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        return Observable.create(emitter -> {
            FragmentManager manager = activity.getSupportFragmentManager();
            PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PermissionsFragment();
                manager.beginTransaction().add(fragment, TAG).commitNow();
            }
            fragment.emitter = emitter;
            fragment.requestPermissions(missing.toArray(new String[0]), 42);
        });
    }

    public static class PermissionsFragment extends Fragment {
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (emitter != null) {
                emitter.onNext(granted);
                emitter.onComplete();
                emitter = null;
            }
        }
    }
}
