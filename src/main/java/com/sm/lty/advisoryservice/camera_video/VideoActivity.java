package com.sm.lty.advisoryservice.camera_video;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import com.sm.lty.advisoryservice.main.fragment.VideoFragment;

import java.io.File;

/**
 * 视频拍摄: records into a new file in the "videoPath" folder through the system camera and
 * returns VideoFragment.VIDEO_CODE with the file in "path".
 */
public class VideoActivity extends AppCompatActivity {

    private static final int REQUEST_VIDEO_CAPTURE = 1;
    private String videoFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            videoFilePath = savedInstanceState.getString("videoFilePath");
            return;
        }
        File dir = new File(getIntent().getStringExtra("videoPath"));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".mp4");
        videoFilePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // A file:// Uri may not leave the app (targetSdk 24+): hand the camera a content Uri of the manifest's FileProvider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".takephoto.fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoFilePath", videoFilePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == RESULT_OK) {
            setResult(VideoFragment.VIDEO_CODE, new Intent().putExtra("path", videoFilePath));
        }
        finish();
    }
}
