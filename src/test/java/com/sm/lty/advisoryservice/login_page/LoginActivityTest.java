/*
 * Drives LoginActivity through Robolectric against the server that ServerSetup prepares, using
 * helpers inherited from AppTest (login, click, type, assertToast, prefs, idleUntil). The tests
 * check what a successful login stores in shared preferences and in the database, and which toasts
 * refuse bad input. They also cover the first-start agreement dialog with its two linked pages,
 * the background region download, and the dial link. Three of the five tests set showUserProtocol
 * to "1" before building the activity, so the agreement dialog stays out of the way. The agreement
 * test leaves it unset on purpose.
 */
package com.sm.lty.advisoryservice.login_page;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;
import com.sm.lty.advisoryservice.beans.CityArea;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.database.DatabaseSaveMethod;
import com.sm.lty.advisoryservice.utily.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Test
    public void logInSavesTheUserAndOpensTheMainScreen() {
        login(USER, PASSWORD);
        assertEquals(USER, prefs().getSharedPreference("loginname", ""));
        assertEquals(PASSWORD, prefs().getSharedPreference("password", ""));
        String id = (String) prefs().getSharedPreference("userid", "");
        UserDate saved = DatabaseSaveMethod.getUserInfo(id);
        assertNotNull(saved);
        assertEquals(USER, saved.loginName);
    }

    @Test
    public void logInRefusesEmptyFieldsWrongPasswordsAndAccountsUnderReview() {
        // Marking the protocol as already agreed keeps the first-start dialog from covering the
        // form, so the clicks below reach the sign-in button.
        prefs().put("showUserProtocol", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields still empty, the check fails before any request is made and gives the
        // empty-field toast.
        click(login, R.id.sign_in_button);
        assertToast("用户名或密码不能为空");
        type(login, R.id.username, USER);
        type(login, R.id.password, "wrong-password");
        click(login, R.id.sign_in_button);
        assertToast("用户名或密码错误");
        // This account exists and the password is right, but it is still under review, so the
        // refusal toast differs from the wrong-password one above.
        type(login, R.id.username, "13700000000");
        type(login, R.id.password, PASSWORD);
        click(login, R.id.sign_in_button);
        assertToast("你注册的账号未通过审核，请耐心等待!");
        // None of the three refusals starts another screen or stores a userid, which stays at its
        // "" default.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs().getSharedPreference("userid", ""));
    }

    @Test
    public void firstStartAsksToAgreeToTheProtocolAndPrivacyPolicy() {
        // Cancel closes the app and asks again next time.
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(refused.isFinishing());
        assertEquals("", prefs().getSharedPreference("showUserProtocol", ""));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Each link in the dialog must start UserProtocol_Activity with its own title and asset
        // page. The dialog stays open while both links are checked.
        assertOpensPage(login, dialog, R.id.dialog_protocol, "问吧用户协议", "file:///android_asset/user_xieyi.html");
        assertOpensPage(login, dialog, R.id.dialog_privacy, "问吧隐私政策", "file:///android_asset/yinsi.html");

        // The OCR license is read before agreeing, so the test can prove that agreeing sets a new
        // one.
        String oldLicense = OCR.getInstance(login).getLicense();
        // Agreeing closes the dialog, stores "1" so later starts skip it, sets the OCR license,
        // and requests the six permissions in exactly the order asserted.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1", prefs().getSharedPreference("showUserProtocol", ""));
        assertNotNull(OCR.getInstance(login).getLicense());
        assertNotEquals(oldLicense, OCR.getInstance(login).getLicense());
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS},
                shadowOf(login).getLastRequestedPermission().requestedPermissions);
    }

    /**
     * Clicks one dialog link and takes the intent it started. It then opens that screen through
     * open and checks the title bar text and the URL the WebView last loaded.
     */
    private static void assertOpensPage(LoginActivity login, AlertDialog dialog, int link, String title, String url) {
        dialog.findViewById(link).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(UserProtocol_Activity.class.getName(), page.getComponent().getClassName());
        UserProtocol_Activity shown = open(UserProtocol_Activity.class, page);
        assertEquals(title, ((TextView) shown.findViewById(R.id.title_name)).getText().toString());
        assertEquals(url, shadowOf((WebView) shown.findViewById(R.id.WebView)).getLastLoadedUrl());
    }

    @Test
    public void firstStartDownloadsTheRegions() {
        prefs().put("showUserProtocol", "1");
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The regions download in the background, and CityAreaState turning true marks that the
        // rows are saved. The row count is compared only after that point.
        idleUntil(() -> (Boolean) prefs().getSharedPreference("CityAreaState", false));
        // Every region the server returns for /a/mobileShengShiQu must become one CityArea row,
        // and a known province, city and district triple must be found.
        int served = ServerSetup.post("/a/mobileShengShiQu").getAsJsonArray("content").size();
        assertEquals(served, SQLite.select().from(CityArea.class).queryList().size());
        assertTrue(DatabaseSaveMethod.districtExistence("广东省", "广州市", "天河区"));
    }

    @Test
    public void callOpensTheDialerOnTheServiceLine() {
        prefs().put("showUserProtocol", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The call button only opens the dialer (ACTION_DIAL) with the number from Constant.Call;
        // it does not place the call.
        click(login, R.id.call);
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:" + Constant.Call), dial.getData());
    }
}
