/*
 * Checks that VideoActivity hands recording to the system camera through an ACTION_VIDEO_CAPTURE
 * intent whose output is a FileProvider content Uri, and then returns the recorded file's path in
 * the video folder with VideoFragment.VIDEO_CODE as its result code. The test acts as the camera:
 * it writes bytes to the file behind that Uri and delivers the activity result. It then repeats
 * the flow with a cancelled capture and checks that the screen closes with RESULT_CANCELED.
 */
package com.sm.lty.advisoryservice.camera_video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.main.fragment.VideoFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoActivityTest extends AppTest {

    @Test
    public void recordsIntoTheVideoFolderThroughTheSystemCapture() throws IOException {
        // Constant.VIDEO_ADVISORY_PATH as on a device (the constant keeps the external folder of this JVM's first test).
        File folder = new File(Environment.getExternalStorageDirectory(), "AdvisoryService/video/");
        // The folder goes in as the videoPath extra, and the result path checked below must lie
        // inside it.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("videoPath", folder.getPath());
        VideoActivity activity = open(VideoActivity.class, start);
        // Opening the screen starts the capture for a result right away, so it is already queued
        // here.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes the file behind the FileProvider Uri (<external-path name="external">).
        assertEquals("content", out.getScheme());
        // The Uri path is /external/ followed by a path under external storage, so dropping that
        // prefix gives the file the camera writes.
        File written = new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length()));
        Files.write(written.toPath(), "recorded".getBytes());
        // RESULT_OK with null data matches a camera that wrote straight to EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(VideoFragment.VIDEO_CODE, shadowOf(activity).getResultCode());
        File video = new File(shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertEquals(folder.getCanonicalPath(), video.getParentFile().getCanonicalPath());
        // Comparing lengths shows the returned file holds the 8 bytes of "recorded", not an empty
        // new file.
        assertEquals("recorded".length(), video.length());

        // Capture cancelled: the screen closes without a video.
        activity = open(VideoActivity.class, start);
        // The same intent opens a second instance, which again starts the capture at once.
        capture = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
