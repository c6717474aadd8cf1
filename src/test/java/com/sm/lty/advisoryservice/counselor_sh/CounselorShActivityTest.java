/*
 * Drives the counselor review screen end to end. ServerSetup creates a fresh user's consultations
 * on the test backend over HTTP, login() signs in as a counselor of a given rank, and show() opens
 * the screen and idles the main looper until the record arrives. Each test then acts on the views
 * and checks both the screen (labels, rank-dependent rows, started activities, toasts, played
 * sounds) and what the server stored, read back through the owner's session. In these tests the
 * middle rank must pick law codes, the senior rank must also give advice, and the junior rank
 * needs neither.
 */
package com.sm.lty.advisoryservice.counselor_sh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hly.easyretrofit.retrofit.NetWorkRequest;
import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;
import com.sm.lty.advisoryservice.picture.Activity_Picture;
import com.sm.lty.advisoryservice.utily.Constant;
import com.sm.lty.advisoryservice.video.PlayVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CounselorShActivityTest extends AppTest {

    @Test
    public void midLevelReviewPicksCodesAndSaves() {
        ServerSetup user = ServerSetup.newUser(newPhone(), true);
        String id = user.apply("1", "楼盘广告", null);
        // The junior review sets 涉嫌违法, which the middle counselor's screen later shows as wfzt
        // item 1.
        ServerSetup.as(JUNIOR).review(id);   // 涉嫌违法
        user.call("zhiPaiShenheDj", "id", id, "zpzxsdj", "1");
        login(MIDDLE, PASSWORD);
        // Called after login and before the screen opens, so the list collects every player the
        // review screen makes, including the sound checked at the end.
        List<ShadowMediaPlayer> players = players();

        CounselorShActivity review = show(id, "楼盘广告");
        assertEquals("文字", text(review, R.id.counselor_advert_lx));
        assertEquals("楼盘广告的内容", text(review, R.id.counselor_advert_content));
        assertEquals("请选择", text(review, R.id.counselor_advert_law_btn));
        assertEquals(View.VISIBLE, review.findViewById(R.id.counselor_wfdm_layout).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.counselor_jy_layout).getVisibility());
        Spinner types = review.findViewById(R.id.counselor_advert_type);
        // The advert types come from a request and fill the spinner later, so waiting for all six
        // makes setSelection(3) below pick 食品保健品广告.
        idleUntil(() -> types.getCount() == 6);
        assertEquals("食品保健品广告", types.getItemAtPosition(3));
        assertEquals(1, ((Spinner) review.findViewById(R.id.counselor_advert_wfzt)).getSelectedItemPosition());

        click(review, R.id.counselor_advert_law_btn);
        ShadowActivity.IntentForResult pick = shadowOf(review).getNextStartedActivityForResult();
        CounselorWfdmActivity codes = Robolectric.buildActivity(CounselorWfdmActivity.class, pick.intent).setup().get();
        // The list is the second child of the counselor_wfdm_recyclerview container, so it is
        // reached by index 1.
        RecyclerView list = (RecyclerView) ((ViewGroup) codes.findViewById(R.id.counselor_wfdm_recyclerview)).getChildAt(1);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);   // 广告法's codes
        // Measuring and laying out at 320 by 100000 pixels leaves room for all three rows, so
        // findViewHolderForAdapterPosition returns bound holders for rows 0 and 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 100000);
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.counselor_wfdmlist_item_checkbox)).performClick();
        ((CheckBox) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.counselor_wfdmlist_item_checkbox)).performClick();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        list.getAdapter().bindViewHolder(first, 1);   // the checked row's holder recycled for row 1
        // The tick must follow the row, not the reused view; row 1 was never ticked, so its box
        // has to be clear.
        assertFalse(((CheckBox) first.itemView.findViewById(R.id.counselor_wfdmlist_item_checkbox)).isChecked());
        list.getAdapter().bindViewHolder(first, 0);
        click(codes, R.id.counselor_wfdm_ok_button);
        assertEquals(Activity.RESULT_OK, shadowOf(codes).getResultCode());
        // The review screen receives the code list's own result intent, as the system would
        // deliver it, so the picks made above reach the save.
        shadowOf(review).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(codes).getResultIntent());
        // The labels of rows 0 and 2 are joined with no separator after two full-width spaces.
        assertEquals("　　《广告法》第九条第三项《广告法》第二十六条", text(review, R.id.counselor_advert_law_btn));

        types.setSelection(3);
        click(review, R.id.counselor_advert_sel);
        assertToast("审核成功");
        assertTrue(review.isFinishing());
        // The save also plays the default notification sound; that player is found by its data
        // source and its started state.
        assertTrue(players.stream().anyMatch(p -> sound().equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.STARTED));
        JsonObject saved = user.zxfw(id);
        assertEquals("2", saved.get("djshzt").getAsString());
        assertEquals("食品保健品广告", saved.get("gglb").getAsString());
        assertEquals("1", saved.get("manWfzt").getAsString());
        List<String> flfgs = new ArrayList<>();
        for (JsonElement e : saved.getAsJsonArray("flfgs")) flfgs.add(e.getAsJsonObject().get("id").getAsString());
        // Rows 0 and 2 of the list are stored as law ids 101 and 103.
        assertEquals(Arrays.asList("101", "103"), flfgs);
    }

    @Test
    public void juniorSeesEachMediaAndSavesWithoutCodes() {
        ServerSetup user = ServerSetup.newUser(newPhone(), true);
        // Types 2, 3 and 4 each get a three-byte file, so the server stores a src for every
        // record.
        String picture = user.apply("2", "图片广告", new byte[]{1, 2, 3});
        String video = user.apply("3", "视频广告", new byte[]{4, 5, 6});
        String voice = user.apply("4", "语音广告", new byte[]{7, 8, 9});
        login(JUNIOR, PASSWORD);

        CounselorShActivity review = show(picture, "图片广告");
        assertEquals("图片", text(review, R.id.counselor_advert_lx));
        // A junior counselor sees neither the law code row nor the advice row.
        assertEquals(View.GONE, review.findViewById(R.id.counselor_wfdm_layout).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.counselor_jy_layout).getVisibility());
        click(review, R.id.counselor_advert_simpledraweeview);
        Intent started = shadowOf(review).getNextStartedActivity();
        assertEquals(Activity_Picture.class.getName(), started.getComponent().getClassName());
        // The big-image screen gets the full URL that Constant.getImageUrl builds from the stored
        // src.
        assertEquals(Constant.getImageUrl(user.zxfw(picture).get("src").getAsString()), started.getStringExtra("url"));

        review = show(video, "视频广告");
        assertEquals("视频", text(review, R.id.counselor_advert_lx));
        click(review, R.id.counselor_advert_imageview);
        started = shadowOf(review).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), started.getComponent().getClassName());
        // The video goes to PlayVideoActivity as the URL from Constant.getVideoUrl, in the
        // playVideoPath extra it plays from.
        assertEquals(Constant.getVideoUrl(user.zxfw(video).get("src").getAsString()), started.getStringExtra("playVideoPath"));

        String audio = Constant.getVideoUrl(user.zxfw(voice).get("src").getAsString());
        // ShadowMediaPlayer needs media info for a data source before a player can use it; 60000
        // ms is the length it reports.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = players();
        review = show(voice, "语音广告");
        assertEquals("音频", text(review, R.id.counselor_advert_lx));
        // The voice clip starts playing by itself once the record loads; no click is needed.
        idleUntil(() -> players.stream().anyMatch(p -> DataSource.toDataSource(audio).equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.STARTED));
        click(review, R.id.counselor_advert_sel);
        assertToast("审核成功");
        // A junior save leaves djshzt at 1, while the middle-rank save in the first test gives 2.
        assertEquals("1", user.zxfw(voice).get("djshzt").getAsString());
    }

    @Test
    public void codesAndAdviceAreRequired() {
        ServerSetup user = ServerSetup.newUser(newPhone(), true);
        String id = user.apply("1", "药品广告", null);

        login(MIDDLE, PASSWORD);
        // A middle counselor who saves with no law codes picked gets the code error.
        click(show(id, "药品广告"), R.id.counselor_advert_sel);
        assertToast("违法代码不可为空");

        login(SENIOR, PASSWORD);
        CounselorShActivity review = show(id, "药品广告");
        assertEquals(View.VISIBLE, review.findViewById(R.id.counselor_jy_layout).getVisibility());
        click(review, R.id.counselor_advert_sel);
        assertToast("违法代码不可为空");
        // Instead of running the code list, a result with flfgIds and flfgYjs holding one entry
        // each is delivered by hand.
        Intent picked = new Intent().putStringArrayListExtra("flfgIds", new ArrayList<>(Arrays.asList("101")))
                .putStringArrayListExtra("flfgYjs", new ArrayList<>(Arrays.asList("《广告法》第九条第三项")));
        click(review, R.id.counselor_advert_law_btn);
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        click(review, R.id.counselor_advert_sel);
        assertToast("建议不可为空");
        // Every refused save leaves the record unchanged on the server, still at djshzt 0.
        assertEquals("0", user.zxfw(id).get("djshzt").getAsString());

        // No record to save when its request failed.
        review = open(CounselorShActivity.class, new Intent(RuntimeEnvironment.getApplication(), CounselorShActivity.class).putExtra("advisoryId", "0"));
        // Id 0 matches no consultation, so the load fails with this toast and the screen holds no
        // record.
        assertToast("咨询不存在");
        click(review, R.id.counselor_advert_sel);
        // With no record loaded, the save click is ignored: no toast appears and the screen stays
        // open.
        assertTrue(ShadowToast.getLatestToast() == null && !review.isFinishing());

        NetWorkRequest.getInstance().clearCookie();   // the code lists fail to load: OK has nothing to return
        // The screen opens with no extras, and with the session cookie cleared its lists cannot
        // load.
        CounselorWfdmActivity codes = open(CounselorWfdmActivity.class, null);
        click(codes, R.id.counselor_wfdm_ok_button);
        assertFalse(codes.isFinishing());
    }

    /** Opens the review screen as the review list does, and waits for the consultation to show. */
    private static CounselorShActivity show(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CounselorShActivity.class).putExtra("advisoryId", id);
        CounselorShActivity review = open(CounselorShActivity.class, intent);
        // Waiting on the title means the record's reply has already been applied to the views.
        idleUntil(() -> title.equals(text(review, R.id.counselor_advert_title)));
        // Toasts from loading are cleared, so each later assertToast sees only the toast its own
        // action causes.
        ShadowToast.reset();
        return review;
    }

    /** The media players the app makes from now on; the notification sound can play (volume up). */
    private static List<ShadowMediaPlayer> players() {
        // Registering the notification sound lets a player built on it prepare and start instead
        // of failing on an unknown source.
        ShadowMediaPlayer.addMediaInfo(sound(), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer created after this call adds its shadow to the returned list, which
        // keeps filling as the app plays media.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    private static DataSource sound() {
        // Built from the default notification Uri, so it equals the data source of a player the
        // app sets to that sound.
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
