package com.sm.lty.advisoryservice.main.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.google.gson.Gson;
import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.main.MainActivity;
import com.sm.lty.advisoryservice.me_page.vip.VipLevelActivity;
import com.sm.lty.advisoryservice.utily.Constant;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the consultation-posting tests: fresh accounts and server checks over the backend's HTTP API. */
abstract class PostTestBase extends AppTest {

    /** A new account on the server; with profile its details are saved (gift 50), then `withdraw` of it is drawn. */
    static String freshAccount(boolean profile, int withdraw) {
        String phone = newPhone();
        http("/a/mobileRegister", null, "loginName", phone, "password", PASSWORD);
        if (profile) {
            call(phone, "saveUserInfo", "realName", "测试", "companyName", "测试公司", "email", "t@example.com", "type", "1",
                    "sheng", "广东省", "shi", "广州市", "qu", "天河区", "shengId", "440000", "shiId", "440100", "quId", "440106");
        }
        if (withdraw > 0) call(phone, "drawMoney", "money", String.valueOf(withdraw));
        return phone;
    }

    /** Calls /a/mobile/mobile/<name> in a new session of the account; returns the reply's content. */
    static Object call(String phone, String name, String... fields) {
        String cookie = http("/a/login", null, "username", phone, "password", PASSWORD);
        Map<?, ?> reply = new Gson().fromJson(http("/a/mobile/mobile/" + name, cookie, fields), Map.class);
        assertEquals(reply.toString(), "1", reply.get("code"));
        return reply.get("content");
    }

    static String balance(String phone) {
        return (String) ((Map<?, ?>) call(phone, "getUserInfo")).get("syMoney");
    }

    /** The account's consultations of one type, newest first. */
    static List<Map<String, Object>> records(String phone, int type) {
        return (List<Map<String, Object>>) call(phone, "getZxfws", "type", String.valueOf(type), "pageNo", "0", "pageSize", "5");
    }

    /** POSTs a form; returns the reply body, or for /a/login the session cookie. */
    private static String http(String path, String cookie, String... fields) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Constant.JS_URL + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (cookie != null) c.setRequestProperty("Cookie", cookie);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            String reply = new String(read(c.getInputStream()), StandardCharsets.UTF_8);
            return path.equals("/a/login") ? c.getHeaderField("Set-Cookie").split(";")[0] : reply;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** GETs an uploaded file (src "/upload/...") from the server. */
    static byte[] download(String src) throws IOException {
        return read(new URL(Constant.getImageUrl(src)).openStream());
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            i.transferTo(out);
            return out.toByteArray();
        }
    }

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
}
