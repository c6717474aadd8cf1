/*
 * Posts text consultations through TextFragment and checks what the server stored, along with the
 * checks that stop a submit. The first test goes through PostTestBase's refusal, confirm and
 * details steps. The second taps submit after each input is added in turn, then repeats the submit
 * with a fresh account whose profile is unfinished.
 */
package com.sm.lty.advisoryservice.main.fragment;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;
import com.sm.lty.advisoryservice.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TextFragmentTest extends PostTestBase {

    @Test
    public void postsATextConsultation() throws Exception {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, true);
        MainActivity main = login(phone, PASSWORD);
        // The text page is already showing after login, so no page() selection is needed.
        TextFragment text = fragment(main, TextFragment.class);
        type(text.getView(), R.id.text_fragment_title, "广告称第一");
        type(text.getView(), R.id.text_fragment_content, "某广告称本品全国销量第一。");
        // A signed-out submit is refused first; the typed title and content must survive it for
        // the real submit that follows.
        assertRefusalKeepsTheForm(main, text.getView().findViewById(R.id.main_text_submit_button));
        text.getView().findViewById(R.id.main_text_submit_button).performClick();
        confirm();
        assertToast("发布成功");
        // A successful post empties both fields.
        assertEquals("", ((TextView) text.getView().findViewById(R.id.text_fragment_title)).getText().toString());
        assertEquals("", ((TextView) text.getView().findViewById(R.id.text_fragment_content)).getText().toString());
        assertDetailsShown(main, 0);
        JsonArray saved = user.records("1");
        assertEquals(1, saved.size());
        JsonObject post = saved.get(0).getAsJsonObject();
        assertEquals("广告称第一", post.get("title").getAsString());
        // The body is stored under ggnr, next to the title.
        assertEquals("某广告称本品全国销量第一。", post.get("ggnr").getAsString());
        // Five less than before the post, as assertPosted checks for the other kinds.
        assertEquals(45, user.balance());
    }

    @Test
    public void textNeedsTitleContentBalanceAndACompletedProfile() {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, true);
        // Draws 50 out so the balance is below the 5 a post needs.
        user.call("drawMoney", "money", "50");
        MainActivity main = login(phone, PASSWORD);
        TextFragment text = fragment(main, TextFragment.class);
        text.getView().findViewById(R.id.main_text_submit_button).performClick();
        // The checks run title, then content, then balance, and each tap stops at the first
        // missing item.
        assertToast("提交标题不能为空");
        type(text.getView(), R.id.text_fragment_title, "标题");
        text.getView().findViewById(R.id.main_text_submit_button).performClick();
        assertToast("提交内容不能为空");
        type(text.getView(), R.id.text_fragment_content, "内容");
        text.getView().findViewById(R.id.main_text_submit_button).performClick();
        assertTopUpAsked(main);
        // None of the refused taps reached the server.
        assertEquals(0, user.records("1").size());

        // A fresh account (balance 0, profile not completed) is told to complete its profile first.
        String fresh = newPhone();
        ServerSetup.newUser(fresh, false);
        main = login(fresh, PASSWORD);
        text = fragment(main, TextFragment.class);
        type(text.getView(), R.id.text_fragment_title, "标题");
        type(text.getView(), R.id.text_fragment_content, "内容");
        // The latest dialog before the tap, so assertNotSame proves that the tap opened a new one.
        Dialog typed = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        text.getView().findViewById(R.id.main_text_submit_button).performClick();
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotSame(typed, d);
        assertEquals("您的个人资料尚未完善,请先完善个人资料", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // No toast and no started activity: the unfinished profile stops the submit before the
        // balance check could open the VIP page.
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
