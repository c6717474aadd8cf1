package com.sm.lty.advisoryservice.main.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hly.easyretrofit.retrofit.NetWorkRequest;
import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;
import com.sm.lty.advisoryservice.main.MainActivity;
import com.sm.lty.advisoryservice.me_page.vip.VipLevelActivity;
import com.sm.lty.advisoryservice.utily.Constant;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the consultation-posting tests on the 咨询服务 tab (server set-up and checks: ServerSetup). */
abstract class PostTestBase extends AppTest {

    /** Selects a page of the 咨询服务 tab as the user does and returns its fragment. */
    static <T extends Fragment> T page(MainActivity main, int index, Class<T> type) {
        ((TabLayout) main.findViewById(R.id.advisory_tablayout)).getTabAt(index).select();
        ShadowLooper.idleMainLooper();
        return fragment(main, type);
    }

    /** Taps 继续提交 on the confirm dialog (earlier toasts, e.g. 登陆成功, are forgotten). */
    static void confirm() {
        ShadowToast.reset();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        Button b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("继续提交", b.getText().toString());
        b.performClick();
    }

    /** Submits while signed out: the server refuses and the form stays on the 咨询服务 tab; then the session is back. */
    static void assertRefusalKeepsTheForm(MainActivity main, View submit) throws ReflectiveOperationException {
        Field cookies = NetWorkRequest.class.getDeclaredField("cookies");
        cookies.setAccessible(true);
        CookieStore store = ((CookieManager) cookies.get(NetWorkRequest.getInstance())).getCookieStore();
        List<HttpCookie> session = new ArrayList<>(store.getCookies());
        store.removeAll();
        submit.performClick();
        confirm();
        assertToast("未登录");
        assertFalse(fragment(main, AdvisoryFragment.class).isHidden());
        for (HttpCookie cookie : session) store.add(URI.create(Constant.JS_URL), cookie);
    }

    /** After a post: the 咨询详情 tab is shown on the given page. */
    static void assertDetailsShown(MainActivity main, int page) {
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(fragment(main, AdvisoryFragment.class).isHidden());
        assertFalse(fragment(main, AdvisoryDetailsFragment.class).isHidden());
        assertEquals(page, ((ViewPager) main.findViewById(R.id.advisory_details_viewpager)).getCurrentItem());
    }

    /** Submitting with a balance below 5: a toast and the VIP page, nothing sent. */
    static void assertTopUpAsked(MainActivity main) {
        assertToast("余额不足,请充值");
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(VipLevelActivity.class.getName(), vip.getComponent().getClassName());
    }

    /** The server holds the account's one consultation of the type, with the title and the file's bytes, and took 5 for it. */
    static void assertPosted(ServerSetup user, String type, String title, File file) throws IOException {
        JsonArray saved = user.records(type);
        assertEquals(1, saved.size());
        JsonObject post = saved.get(0).getAsJsonObject();
        assertEquals(title, post.get("title").getAsString());
        assertArrayEquals(Files.readAllBytes(file.toPath()), ServerSetup.download(post.get("src").getAsString()));
        assertEquals(45, user.balance());
    }
}
