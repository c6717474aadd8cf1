// Replaces TakePhoto's TakePhotoFragment (org.devio.takephoto): a support Fragment that owns a
// TakePhoto, forwards activity results to it and receives its results (override the take* methods).
package org.devio.takephoto.app;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.devio.takephoto.model.TResult;

public class TakePhotoFragment extends Fragment implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto(null, this, this);
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
