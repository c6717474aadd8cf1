/*
 * Drives PersonalDataActivity end to end under Robolectric against a server account made through
 * ServerSetup, checking both what the screen shows and what the server stores. openAsNewUser waits
 * for the CityAreaState preference before opening the screen. pickRegion then drives the region
 * dialog through the spinners that the recursive spinners helper collects. One test saves a full
 * profile, checks the gift dialog and the stored record, then reopens the screen and updates it.
 * The other test submits again and again to show that the required-field toasts come in a fixed
 * order while nothing is saved.
 */
package com.sm.lty.advisoryservice.me_page;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PersonalDataActivityTest extends AppTest {

    /** Logs a new user in (which fills the CityArea table) and opens his loaded personal data. */
    private static PersonalDataActivity openAsNewUser(String phone) {
        login(phone, PASSWORD);
        // Polls until the CityAreaState preference reads true (false when absent), so the screen
        // never opens before the region data for its dialog is ready.
        idleUntil(() -> (Boolean) prefs().getSharedPreference("CityAreaState", false));
        // Clearing the toasts left by login ties the next toast check to the screen's own load
        // message.
        ShadowToast.reset();
        PersonalDataActivity a = open(PersonalDataActivity.class, null);
        assertToast("获取成功");
        return a;
    }

    /** Picks province, city and district in PersonalDataActivity's region dialog (CityPickerView) and confirms. */
    static void pickRegion(Activity personalData, String... names) {
        personalData.findViewById(R.id.personal_area).performClick();
        // The click is expected to show the region picker as the latest dialog; the cast throws if
        // that dialog is no AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<Spinner> spinners = new ArrayList<>();
        // Spinners are gathered in depth-first layout order, so indexes 0, 1 and 2 are taken as
        // province, city and district; names must hold at least three entries or names[i] throws.
        spinners(dialog.getWindow().getDecorView(), spinners);
        for (int i = 0; i < 3; i++) {
            Spinner s = spinners.get(i);
            // Selects the last position whose item equals the name; if none matches, the selection
            // stays as it was and the assertEquals below fails.
            for (int p = 0; p < s.getCount(); p++) if (names[i].equals(s.getItemAtPosition(p))) s.setSelection(p);
            // Idling the main looper delivers the selection callback before the next spinner is
            // read, which matters when one choice changes the items of the spinners after it.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(names[i], s.getSelectedItem());
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * A Spinner is added and not searched inside; any other ViewGroup is searched child by child;
     * plain views are skipped.
     */
    private static void spinners(View v, List<Spinner> into) {
        if (v instanceof Spinner) into.add((Spinner) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) spinners(((ViewGroup) v).getChildAt(i), into);
    }

    private static String text(PersonalDataActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aUserSavesHisDataGetsTheGiftAndUpdatesItLater() {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, false);
        PersonalDataActivity a = openAsNewUser(phone);
        // Before anything is saved the button reads "提交资料"; after a save the reopened screen shows
        // "更新资料", as checked further down.
        assertEquals("提交资料", text(a, R.id.personal_data_submit));
        pickRegion(a, "广东省", "广州市", "天河区");
        type(a, R.id.personal_company_name, "某某广告公司");
        type(a, R.id.personal_name, "周某");
        type(a, R.id.personal_email, "zhou@example.com");
        type(a, R.id.personal_qq, "12345");
        click(a, R.id.personal_data_submit);
        assertToast("保存成功");
        AlertDialog gift = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("恭喜您，获得50元礼包", ((TextView) gift.findViewById(android.R.id.message)).getText().toString());
        // saved is the whole user record; info is its nested tbZxfwUserInfo object, which holds
        // the form fields.
        JsonObject saved = user.info(), info = saved.getAsJsonObject("tbZxfwUserInfo");
        // A balance of "50" shows the gift was credited, and zxfwwszt turning "1" marks the
        // profile as filled; the required-fields test expects "0" instead.
        assertEquals("50", saved.get("syMoney").getAsString());
        assertEquals("1", saved.get("zxfwwszt").getAsString());
        // Joining the fields with "|" checks them all in one assertion; the region must arrive
        // both as names and as the ids 440000, 440100 and 440106, so the dialog's choice has to
        // reach the server with its codes.
        assertEquals("某某广告公司|周某|zhou@example.com|12345|1|广东省 广州市 天河区|440000 440100 440106",
                String.join("|", info.get("companyName").getAsString(), info.get("realName").getAsString(), info.get("email").getAsString(),
                        info.get("QQ").getAsString(), info.get("type").getAsString(),
                        info.get("sheng").getAsString() + " " + info.get("shi").getAsString() + " " + info.get("qu").getAsString(),
                        info.get("shengId").getAsString() + " " + info.get("shiId").getAsString() + " " + info.get("quId").getAsString()));
        gift.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // first keeps the old screen for the wait, because a is pointed at the new screen below.
        PersonalDataActivity first = a;
        idleUntil(first::isFinishing);

        // opened again: loaded back from getUserInfo, saved with updateUserInfo, no second gift
        a = open(PersonalDataActivity.class, null);
        assertToast("获取成功");
        assertEquals("更新资料", text(a, R.id.personal_data_submit));
        // The reopened screen spreads the saved values over six fields, which are joined with
        // spaces for one comparison.
        assertEquals("某某广告公司 周某 zhou@example.com 广东省 广州市 天河区", String.join(" ", text(a, R.id.personal_company_name),
                text(a, R.id.personal_name), text(a, R.id.personal_email), text(a, R.id.personal_province),
                text(a, R.id.personal_city), text(a, R.id.personal_district)));
        type(a, R.id.personal_company_name, "新广告公司");
        click(a, R.id.personal_data_submit);
        assertToast("更新成功");
        saved = user.info();
        assertEquals("新广告公司", saved.getAsJsonObject("tbZxfwUserInfo").get("companyName").getAsString());
        // quId staying "440106" shows the update kept the region, and syMoney staying "50" shows
        // no second gift was paid.
        assertEquals("440106", saved.getAsJsonObject("tbZxfwUserInfo").get("quId").getAsString());
        assertEquals("50", saved.get("syMoney").getAsString());
    }

    @Test
    public void regionCompanyNameAndEmailAreRequired() {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, false);
        PersonalDataActivity a = openAsNewUser(phone);
        click(a, R.id.personal_data_submit);
        // The checks fire in this order: region, company name, name, email; each is filled in turn
        // to reach the next one.
        assertToast("行政区域不可为空");
        pickRegion(a, "北京市", "北京市", "朝阳区");
        click(a, R.id.personal_data_submit);
        assertToast("公司名不可为空");
        type(a, R.id.personal_company_name, "某某广告公司");
        click(a, R.id.personal_data_submit);
        assertToast("姓名不可为空");
        type(a, R.id.personal_name, "周某");
        click(a, R.id.personal_data_submit);
        assertToast("邮箱不可为空");
        // No submit got past validation, so the server flag is still "0".
        assertEquals("0", user.info().get("zxfwwszt").getAsString());
    }
}
