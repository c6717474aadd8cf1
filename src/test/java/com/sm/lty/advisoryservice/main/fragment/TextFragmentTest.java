package com.sm.lty.advisoryservice.main.fragment;

import android.app.Dialog;
import android.widget.TextView;

import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TextFragmentTest extends PostTestBase {

    @Test
    public void postsATextConsultation() {
        String phone = freshAccount(true, 0);
        MainActivity main = login(phone, PASSWORD);
        TextFragment text = fragment(main, TextFragment.class);
        type(text.getView(), R.id.text_fragment_title, "广告称第一");
        type(text.getView(), R.id.text_fragment_content, "某广告称本品全国销量第一。");
        text.getView().findViewById(R.id.main_text_submit_button).performClick();
        confirm();
        assertToast("发布成功");
        assertEquals("", ((TextView) text.getView().findViewById(R.id.text_fragment_title)).getText().toString());
        assertEquals("", ((TextView) text.getView().findViewById(R.id.text_fragment_content)).getText().toString());
        assertDetailsShown(main, 0);
        List<Map<String, Object>> saved = records(phone, 1);
        assertEquals(1, saved.size());
        assertEquals("广告称第一", saved.get(0).get("title"));
        assertEquals("某广告称本品全国销量第一。", saved.get(0).get("ggnr"));
        assertEquals("45", balance(phone));
    }

    @Test
    public void textNeedsTitleContentBalanceAndACompletedProfile() {
        String phone = freshAccount(true, 50);
        MainActivity main = login(phone, PASSWORD);
        TextFragment text = fragment(main, TextFragment.class);
        text.getView().findViewById(R.id.main_text_submit_button).performClick();
        assertToast("提交标题不能为空");
        type(text.getView(), R.id.text_fragment_title, "标题");
        text.getView().findViewById(R.id.main_text_submit_button).performClick();
        assertToast("提交内容不能为空");
        type(text.getView(), R.id.text_fragment_content, "内容");
        text.getView().findViewById(R.id.main_text_submit_button).performClick();
        assertTopUpAsked(main);
        assertTrue(records(phone, 1).isEmpty());

        // A fresh account (balance 0, profile not completed) is told to complete its profile first.
        String fresh = freshAccount(false, 0);
        main = login(fresh, PASSWORD);
        text = fragment(main, TextFragment.class);
        type(text.getView(), R.id.text_fragment_title, "标题");
        type(text.getView(), R.id.text_fragment_content, "内容");
        Dialog typed = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        text.getView().findViewById(R.id.main_text_submit_button).performClick();
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotSame(typed, d);
        assertEquals("您的个人资料尚未完善,请先完善个人资料", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
