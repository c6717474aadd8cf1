// Stand-in for the Baidu OCR UI's ID-card camera screen (com.baidu.ocr.ui.camera): the camera is a device,
// so this screen writes a plain light-grey placeholder JPEG to the "outputFilePath" extra and returns
// RESULT_OK with the "contentType" extra it was given.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        try (FileOutputStream out = new FileOutputStream(getIntent().getStringExtra("outputFilePath"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra("contentType", getIntent().getStringExtra("contentType")));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
