/*
 * Posts voice consultations through VoiceFragment, at index 2 of the 咨询服务 tab, with audio from the
 * recorder or from a picked file, and checks its input rules. audio makes a file and registers its
 * length with Robolectric's media player, so the fragment's player can prepare it and report a
 * duration. assertPlays and time then read what the fragment shows, and the first test ends with
 * PostTestBase's refusal, confirm, details and posted checks.
 */
package com.sm.lty.advisoryservice.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;
import com.sm.lty.advisoryservice.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import cafe.adriel.androidaudiorecorder.AudioRecorderActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VoiceFragmentTest extends PostTestBase {

    /** An audio file the media player knows to last the given time. */
    private static File audio(File file, int millis) throws IOException {
        // Creates missing folders, such as the recorder's target folder.
        file.getParentFile().mkdirs();
        // The content names the length, so files of different lengths hold different bytes.
        Files.write(file.toPath(), ("audio " + millis).getBytes());
        // MediaInfo takes the duration in milliseconds and a preparation delay, here zero, so
        // prepare finishes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file;
    }

    private static void assertPlays(VoiceFragment f) {
        // Lets queued player callbacks run before the views are read.
        ShadowLooper.idleMainLooper();
        View player = f.getView().findViewById(R.id.voice_fragment_minimusicview);
        assertEquals(View.VISIBLE, player.getVisibility());
        ImageButton play = (ImageButton) ((ViewGroup) player).getChildAt(0);
        // The first button shows the pause icon, so playback has started.
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    private static String time(VoiceFragment f) {
        return ((TextView) f.getView().findViewById(R.id.voice_fragment_time)).getText().toString();
    }

    @Test
    public void postsARecordedVoiceConsultation() throws Exception {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, true);
        MainActivity main = login(phone, PASSWORD);
        VoiceFragment f = page(main, 2, VoiceFragment.class);
        type(f.getView(), R.id.voice_fragment_title, "广播广告");
        f.getView().findViewById(R.id.main_voice_add_button).performClick();
        IntentForResult recorder = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AudioRecorderActivity.class.getName(), recorder.intent.getComponent().getClassName());
        // The file is made at the path the recorder was given in filePath.
        File recorded = audio(new File(recorder.intent.getStringExtra("filePath")), 3000);
        // The result carries the file under url and the length to show under ts.
        shadowOf(main).receiveResult(recorder.intent, Activity.RESULT_OK,
                new Intent().putExtra("url", recorded.getPath()).putExtra("ts", "00:00:03"));
        assertToast("结束录音");
        // The ts text is shown unchanged.
        assertEquals("00:00:03", time(f));
        assertPlays(f);

        assertRefusalKeepsTheForm(main, f.getView().findViewById(R.id.main_voice_submit_button));
        f.getView().findViewById(R.id.main_voice_submit_button).performClick();
        confirm();
        assertToast("发布成功");
        assertDetailsShown(main, 2);
        // After the post the shown length is reset.
        assertEquals("00:00:00", time(f));
        // Voice is type code 4 on the server.
        assertPosted(user, "4", "广播广告", recorded);
    }

    @Test
    public void voiceNeedsTitleAudioAndBalance() throws IOException {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, false);
        MainActivity main = login(phone, PASSWORD);
        VoiceFragment f = page(main, 2, VoiceFragment.class);
        f.getView().findViewById(R.id.main_voice_submit_button).performClick();
        assertToast("提交的音频标题内容不可为空");
        type(f.getView(), R.id.voice_fragment_title, "广播广告");
        f.getView().findViewById(R.id.main_voice_submit_button).performClick();
        // The checks run title, then audio, then balance.
        assertToast("提交的音频内容不可为空");

        // A picked file: its length, rounded up to whole seconds, is shown as HH:MM:SS.
        f.getView().findViewById(R.id.main_voicefile_add_button).performClick();
        IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The file button asks for any audio type.
        assertEquals("audio/*", picker.intent.getType());
        File picked = audio(new File(main.getFilesDir(), "picked.mp3"), 61500);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // 61500 ms is 61.5 s, rounded up to 62 s, which is one minute and two seconds.
        assertEquals("00:01:02", time(f));
        assertPlays(f);
        f.getView().findViewById(R.id.main_voice_submit_button).performClick();
        // With a title and audio set, the new account's balance stops the submit.
        assertTopUpAsked(main);
        // No voice record was stored.
        assertEquals(0, user.records("4").size());
    }
}
