/*
 * Tests the consultation detail screen using consultations that ServerSetup creates for a new
 * user. It covers the text fields of a reviewed consultation and the paid step up to a mid-level
 * review. It also checks that picture, video and voice consultations open their viewer or play,
 * and that a senior review is refused when the balance is too low. Each test first builds the
 * server state (apply, review, call), then logs in, then opens the screen through show. Balances
 * and levels are read back from the server to tell whether a charge was made.
 */
package com.sm.lty.advisoryservice.main.advisory_information;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;
import com.sm.lty.advisoryservice.main.MainActivity;
import com.sm.lty.advisoryservice.picture.Activity_Picture;
import com.sm.lty.advisoryservice.utily.Constant;
import com.sm.lty.advisoryservice.video.PlayVideoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdvisoryInformationActivityTest extends AppTest {

    @Test
    public void showsTheConsultationAndAsksTheMidLevelReview() {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, true);
        // Type "1" is a text consultation; the junior review makes the next button offer the
        // mid-level step.
        String id = user.apply("1", "保健品广告", null);
        ServerSetup.as(JUNIOR).review(id);
        login(phone, PASSWORD);   // balance 45

        AdvisoryInformationActivity detail = show(id, "1", "保健品广告");
        assertEquals("保健品广告的内容", text(detail, R.id.advisory_information_ggnr));
        assertEquals("房地产广告", text(detail, R.id.advisory_information_gglb));
        assertEquals("涉嫌违法", text(detail, R.id.advisory_information_wfzt));

        TextView next = detail.findViewById(R.id.advisory_information_next_btn);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("提交给中级咨询师审核", next.getText().toString());
        // The next button asks for confirmation before charging; here the negative button is the
        // one that goes ahead with the submission.
        next.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("中级咨询师可以提供具体的违法的法律条例,是否继续", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // 继续提交
        assertToast("提交成功");
        assertTrue(detail.isFinishing());
        // The server now records zpzxsdj as "1". The balance falls from 45 to 25, so the mid-level
        // review cost 20.
        assertEquals("1", user.zxfw(id).get("zpzxsdj").getAsString());
        assertEquals(25, user.balance());
    }

    @Test
    public void picturesVideosAndVoicesOpenOrPlay() {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, true);
        // Types "2", "3" and "4" are picture, video and voice, each uploaded with a few bytes as
        // its media file.
        String picture = user.apply("2", "图片广告", new byte[]{1, 2, 3});
        String video = user.apply("3", "视频广告", new byte[]{4, 5, 6});
        String voice = user.apply("4", "语音广告", new byte[]{7, 8, 9});
        MainActivity main = login(phone, PASSWORD);

        AdvisoryInformationActivity detail = show(picture, "2", "图片广告");
        // A picture consultation hides the text-content block.
        assertEquals(View.GONE, detail.findViewById(R.id.advisory_information_ggnr_layout).getVisibility());
        click(detail, R.id.advisory_information_simpledraweeview);
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(Activity_Picture.class.getName(), started.getComponent().getClassName());
        // The picture viewer gets the full URL that Constant.getImageUrl builds from the server's
        // src, and the type "net".
        assertEquals(Constant.getImageUrl(user.zxfw(picture).get("src").getAsString()), started.getStringExtra("url"));
        assertEquals("net", started.getStringExtra("type"));

        detail = show(video, "3", "视频广告");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.advisory_information_imageview).getVisibility());
        click(detail, R.id.advisory_information_imageview);
        started = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), started.getComponent().getClassName());
        // The player gets the URL from Constant.getVideoUrl. The voice consultation below uses the
        // same helper for its audio URL.
        assertEquals(Constant.getVideoUrl(user.zxfw(video).get("src").getAsString()), started.getStringExtra("playVideoPath"));

        String audio = Constant.getVideoUrl(user.zxfw(voice).get("src").getAsString());
        // A Robolectric MediaPlayer can only play a source registered with its duration, here
        // 60000 ms. The create listener collects every player, so the test can find the one that
        // was given this URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        detail = show(voice, "4", "语音广告");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.advisory_information_minimusicview).getVisibility());
        // The voice consultation starts playing on its own once shown. The wait ends when a player
        // on the audio source reaches STARTED.
        idleUntil(() -> players.stream().anyMatch(p -> DataSource.toDataSource(audio).equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.STARTED));
    }

    @Test
    public void tooLowBalanceStopsTheSeniorReviewAndLettersAreNotReady() {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, true);
        String id = user.apply("2", "房产广告", new byte[]{1, 2, 3});
        ServerSetup.as(JUNIOR).review(id);
        // Moves the consultation to the mid-level step directly on the server and has MIDDLE
        // review it, so the screen offers the senior review next.
        user.call("zhiPaiShenheDj", "id", id, "zpzxsdj", "1");
        ServerSetup.as(MIDDLE).review(id);
        login(phone, PASSWORD);   // balance 25: less than the 40 a senior review costs

        AdvisoryInformationActivity detail = show(id, "2", "房产广告");
        TextView next = detail.findViewById(R.id.advisory_information_next_btn);
        assertEquals("提交给高级咨询师审核", next.getText().toString());
        // The balance is checked before any confirmation: the click is only toasted, no
        // AlertDialog appears, and the level and balance stay as they were.
        next.performClick();
        assertToast("余额不足请充值!");
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("1", user.zxfw(id).get("zpzxsdj").getAsString());
        assertEquals(25, user.balance());

        // Both the letter and the report buttons are shown, but each only toasts that the feature
        // is still being debugged.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.advisory_information_preservation_letter).getVisibility());
        click(detail, R.id.advisory_information_preservation_letter);
        assertToast("该功能正在调试中");
        click(detail, R.id.advisory_information_expertise_report);
        assertToast("该功能正在调试中");
    }

    /** Opens the detail screen as the list does, and waits for the consultation to show. */
    private static AdvisoryInformationActivity show(String id, String type, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvisoryInformationActivity.class)
                .putExtra("advisoryId", id).putExtra("type", type);
        AdvisoryInformationActivity detail = open(AdvisoryInformationActivity.class, intent);
        idleUntil(() -> title.equals(text(detail, R.id.advert_information_advert_title)));
        ShadowToast.reset();
        return detail;
    }

    private static String text(AdvisoryInformationActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
