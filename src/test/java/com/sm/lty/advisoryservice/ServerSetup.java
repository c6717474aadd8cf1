package com.sm.lty.advisoryservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sm.lty.advisoryservice.utily.Constant;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Set-up and server-side checks of the tests, through the backend stand-in's HTTP API as another device
 * would call it: one signed-in session per account (password 123456), and calls without an account.
 */
public final class ServerSetup {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final String session;

    private ServerSetup(String session) {
        this.session = session;
    }

    /** Signs the account in. */
    public static ServerSetup as(String phone) {
        return new ServerSetup(post("/a/login", "username", phone, "password", "123456").get("sessionid").getAsString());
    }

    /** Whether the server lets this login name and password sign in. */
    public static boolean canLogIn(String phone, String password) {
        return post("/a/login", "username", phone, "password", password).has("sessionid");
    }

    /** Registers a new account; with profile, its personal data is saved too (gift: balance 50). */
    public static ServerSetup newUser(String phone, boolean profile) {
        ok(post("/a/mobileRegister", "loginName", phone, "password", "123456"));
        ServerSetup s = as(phone);
        if (profile) s.saveUserInfo();
        return s;
    }

    /** A new junior counselor named name, with the gift as balance and the phone as Alipay account. */
    public static ServerSetup newCounselor(String phone, String name) {
        ServerSetup s = newUser(phone, true);
        s.call("saveCounselorPerfect", "rank", "0", "name", name, "alipay", phone);
        return s;
    }

    /** POSTs the form k1, v1, ... to the path without an account (register, login, regions); returns the reply. */
    public static JsonObject post(String path, String... kv) {
        return send(null, path, form(kv));
    }

    /** Saves the personal data (name 测试用户, region 广东省 广州市 天河区); the first time it brings the gift. */
    public void saveUserInfo() {
        call("saveUserInfo", "realName", "测试用户", "companyName", "测试公司", "email", "t@example.com", "type", "1",
                "sheng", "广东省", "shi", "广州市", "qu", "天河区", "shengId", "440000", "shiId", "440100", "quId", "440106");
    }

    /** Calls /a/mobile/mobile/name with form fields k1, v1, ...; the reply must succeed (code "1"). */
    public JsonObject call(String name, String... kv) {
        return ok(send(session, "/a/mobile/mobile/" + name, form(kv)));
    }

    /** Posts a consultation (type "1".."4", with the bytes as its file part unless null) and returns its id. */
    public String apply(String type, String title, byte[] file) {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", type).addFormDataPart("title", title).addFormDataPart("ggnr", title + "的内容");
        if (file != null) b.addFormDataPart("file", "f" + type + ".bin", RequestBody.create(MediaType.parse("application/octet-stream"), file));
        ok(send(session, "/a/mobile/mobile/applyZxfw", b.build()));
        return records(type).get(0).getAsJsonObject().get("id").getAsString();
    }

    /** The counselor's review (shenheXq) of a consultation: advert type 3, 涉嫌违法, no codes. */
    public void review(String id) {
        call("shenheXq", "id", id, "gglbId", "3", "manWfzt", "1", "flfgId", "", "recommend", "");
    }

    /** The owner's view of a consultation (getZxfw). */
    public JsonObject zxfw(String id) {
        return call("getZxfw", "id", id).getAsJsonObject("content");
    }

    /** The account's consultations of one type (getZxfws, first page of 10), newest first. */
    public JsonArray records(String type) {
        return call("getZxfws", "type", type, "pageNo", "0", "pageSize", "10").getAsJsonArray("content");
    }

    /** The account as getUserInfo gives it. */
    public JsonObject info() {
        return call("getUserInfo").getAsJsonObject("content");
    }

    public int balance() {
        return info().get("syMoney").getAsInt();
    }

    /** GETs an uploaded file (src "/upload/...") from the server. */
    public static byte[] download(String src) {
        try (Response response = HTTP.newCall(new Request.Builder().url(Constant.getImageUrl(src)).build()).execute()) {
            assertTrue(src, response.isSuccessful());
            return response.body().bytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static FormBody form(String... kv) {
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        return b.build();
    }

    private static JsonObject ok(JsonObject reply) {
        assertEquals(reply.toString(), "1", reply.get("code").getAsString());
        return reply;
    }

    private static JsonObject send(String session, String path, RequestBody body) {
        Request.Builder r = new Request.Builder().url(Constant.JS_URL + path).post(body);
        if (session != null) r.header("Cookie", "JSESSIONID=" + session);
        try (Response response = HTTP.newCall(r.build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
