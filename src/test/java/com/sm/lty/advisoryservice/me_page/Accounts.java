package com.sm.lty.advisoryservice.me_page;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.utily.Constant;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the Me-page tests: set-up and checks through the backend stand-in's HTTP API (password 123456), the region picker. */
public final class Accounts {
    private static final Random RANDOM = new Random();

    /** POSTs form fields (name, value, ...) with the account's session (null: none) and returns the JSON reply. */
    public static JsonObject post(String phone, String path, String... fields) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Constant.JS_URL + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (phone != null) c.setRequestProperty("Cookie", "JSESSIONID=" + post(null, "/a/login", "username", phone, "password", "123456").get("sessionid").getAsString());
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The account as getUserInfo gives it. */
    public static JsonObject info(String phone) {
        return post(phone, "/a/mobile/mobile/getUserInfo").getAsJsonObject("content");
    }

    /** A new user; with a profile (name 测试用户) it holds the 50 yuan gift. */
    public static String newUser(boolean profile) {
        String phone = "136" + (10000000 + RANDOM.nextInt(89999999));
        post(null, "/a/mobileRegister", "loginName", phone, "password", "123456");
        if (profile) post(phone, "/a/mobile/mobile/saveUserInfo", "realName", "测试用户", "companyName", "测试公司");
        return phone;
    }

    /** A new junior counselor named name, with the gift as balance and the phone as Alipay account. */
    public static String newCounselor(String name) {
        String phone = newUser(true);
        post(phone, "/a/mobile/mobile/saveCounselorPerfect", "rank", "0", "name", name, "alipay", phone);
        return phone;
    }

    /** Picks province, city and district in PersonalDataActivity's region dialog (CityPickerView) and confirms. */
    public static void pickRegion(Activity personalData, String... names) {
        personalData.findViewById(R.id.personal_area).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<Spinner> spinners = new ArrayList<>();
        spinners(dialog.getWindow().getDecorView(), spinners);
        for (int i = 0; i < 3; i++) {
            Spinner s = spinners.get(i);
            for (int p = 0; p < s.getCount(); p++) if (names[i].equals(s.getItemAtPosition(p))) s.setSelection(p);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(names[i], s.getSelectedItem());
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void spinners(View v, List<Spinner> into) {
        if (v instanceof Spinner) into.add((Spinner) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) spinners(((ViewGroup) v).getChildAt(i), into);
    }
}
