/*
 * Posts video consultations through VideoFragment, at index 3 of the 咨询服务 tab, and checks its
 * input rules. video writes a file of a chosen size that starts with its own name. pick returns
 * such a file through the gallery result; the recording test returns one through the VideoActivity
 * result instead. The recording test then goes through PostTestBase's refusal, confirm, details
 * and posted checks.
 */
package com.sm.lty.advisoryservice.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;
import com.sm.lty.advisoryservice.camera_video.VideoActivity;
import com.sm.lty.advisoryservice.main.MainActivity;
import com.sm.lty.advisoryservice.utily.Constant;
import com.sm.lty.advisoryservice.video.PlayVideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VideoFragmentTest extends PostTestBase {

    /**
     * Writes a short label and then sets the length, so the file is exactly size bytes; the label
     * makes files with different names hold different bytes.
     */
    private static File video(File file, long size) throws IOException {
        // Creates missing folders, such as the camera's output folder.
        file.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.write(("video " + file.getName()).getBytes());
            f.setLength(size);
        }
        return file;
    }

    /** Picks a video of the given size in the gallery the file button opens. */
    private static void pick(MainActivity main, VideoFragment f, String name, long size) throws IOException {
        f.getView().findViewById(R.id.main_videofile_add_button).performClick();
        IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The file goes into the app's files folder, and its Uri is returned as the picked item.
        File picked = video(new File(main.getFilesDir(), name), size);
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The preview is visible once a video is held.
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.camera_video_picture).getVisibility());
    }

    @Test
    public void postsARecordedVideoConsultation() throws Exception {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, true);
        MainActivity main = login(phone, PASSWORD);
        // Index 3 of the 咨询服务 tab is the video page.
        VideoFragment f = page(main, 3, VideoFragment.class);
        type(f.getView(), R.id.video_fragment_title, "视频广告");
        f.getView().findViewById(R.id.camera_video_btn).performClick();
        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VideoActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The camera is told where to save; the recorded file is then made in that folder under a
        // time-based name.
        assertEquals(Constant.VIDEO_ADVISORY_PATH, camera.intent.getStringExtra("videoPath"));
        File recorded = video(new File(Constant.VIDEO_ADVISORY_PATH, System.currentTimeMillis() + ".mp4"), 4096);
        // The camera replies with VideoFragment.VIDEO_CODE as its result code, not RESULT_OK, and
        // puts the saved file's path in the path extra.
        shadowOf(main).receiveResult(camera.intent, VideoFragment.VIDEO_CODE, new Intent().putExtra("path", recorded.getPath()));
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.camera_video_picture).getVisibility());
        f.getView().findViewById(R.id.video_fragment_play_imageview).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The play button hands the held file's path to the player.
        assertEquals(recorded.getPath(), play.getStringExtra("playVideoPath"));

        assertRefusalKeepsTheForm(main, f.getView().findViewById(R.id.main_video_submit_button));
        f.getView().findViewById(R.id.main_video_submit_button).performClick();
        confirm();
        assertToast("发布成功");
        assertDetailsShown(main, 3);
        // After the post the held video is dropped and the preview hidden.
        assertEquals(View.GONE, f.getView().findViewById(R.id.camera_video_picture).getVisibility());
        // Type code 3 is the video kind; the uploaded file must equal the recorded bytes.
        assertPosted(user, "3", "视频广告", recorded);
    }

    @Test
    public void videoNeedsTitleASmallVideoAndBalance() throws IOException {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, false);
        MainActivity main = login(phone, PASSWORD);
        VideoFragment f = page(main, 3, VideoFragment.class);
        f.getView().findViewById(R.id.main_video_submit_button).performClick();
        assertToast("提交的视频标题内容不可为空");
        type(f.getView(), R.id.video_fragment_title, "视频广告");
        f.getView().findViewById(R.id.main_video_submit_button).performClick();
        assertToast("提交的视频内容不可为空");
        // 10 << 20 is 10485760 bytes, exactly 10 MiB, and a file of that size is refused.
        pick(main, f, "big.mp4", 10 << 20);
        f.getView().findViewById(R.id.main_video_submit_button).performClick();
        assertToast("提交的视频内容不可超过10M,提交失败");
        // One byte less passes the size check, so the next check is the balance.
        pick(main, f, "small.mp4", (10 << 20) - 1);
        f.getView().findViewById(R.id.main_video_submit_button).performClick();
        assertTopUpAsked(main);
        // None of the refused taps stored a record.
        assertEquals(0, user.records("3").size());
    }
}
