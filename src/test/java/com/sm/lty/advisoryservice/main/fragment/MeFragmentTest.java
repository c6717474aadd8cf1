/*
 * Tests the Me tab of MainActivity for a plain user, for a counselor, and for a failed request,
 * and also its exit button. showMe logs in, switches to the tab and waits for the name, because
 * the fields stay blank until the user request returns. For a plain user, the balance opens the
 * VIP screen and the advisory entry is hidden. For a counselor, the balance opens withdrawal and
 * the entry opens the audited list.
 */
package com.sm.lty.advisoryservice.main.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;
import com.sm.lty.advisoryservice.login_page.LoginActivity;
import com.sm.lty.advisoryservice.main.MainActivity;
import com.sm.lty.advisoryservice.me_page.PersonAdvisoryListActivity;
import com.sm.lty.advisoryservice.me_page.PutForwardActivity;
import com.sm.lty.advisoryservice.me_page.UpdateAlipayNumberActivity;
import com.sm.lty.advisoryservice.me_page.vip.VipLevelActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeFragmentTest extends AppTest {

    /** Logs in and shows the 我的 tab; returns once getUserInfo has filled it (the name is blank before). */
    private static MainActivity showMe(String phone) {
        MainActivity main = login(phone, PASSWORD);
        click(main, R.id.main_tab_me);
        idleUntil(() -> !text(main, R.id.me_fragment_vip_name).isEmpty());
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the class name of the next activity the screen started; throws if none was started.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void meShowsTheUsersBalanceAndNameAndTheBalanceOpensVip() {
        String phone = newPhone();
        ServerSetup.newUser(phone, true);
        MainActivity main = showMe(phone);
        // A user created by newUser with true shows a balance of 50 and the name the server
        // returns.
        assertEquals("剩余50元", text(main, R.id.me_fragment_vip_money));
        assertEquals("测试用户", text(main, R.id.me_fragment_vip_name));
        assertEquals(View.GONE, main.findViewById(R.id.me_fragment_person_advisory).getVisibility());
        click(main, R.id.me_fragment_vip_money);
        assertEquals(VipLevelActivity.class.getName(), started(main));
    }

    @Test
    public void aServerErrorIsToasted() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        // serverGone makes the server unreachable and returns its port, and the toast for the
        // failed request must mention that port.
        int port = serverGone();
        // Clears the toasts left from login, so awaitToast returns the one caused by opening the
        // Me tab.
        ShadowToast.reset();
        click(main, R.id.main_tab_me);
        String t = awaitToast();
        assertTrue(t, t.contains(String.valueOf(port)));
        click(main, R.id.me_fragment_vip_money);   // no user loaded: nothing opens
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Through the counselor's Me page (name, advisory entry, balance to withdrawal). */
    @Test
    public void aCounselorSeesHisNameAndHisAuditedList() {
        String user = newPhone(), title = "审核过的咨询" + user, counselor = newPhone();
        String id = ServerSetup.newUser(user, true).apply("1", title, null);
        // The counselor reviews the user's consultation through shenheXq, which puts it in the
        // counselor's audited list.
        ServerSetup.newCounselor(counselor, "钱律师").call("shenheXq", "id", id, "gglbId", "1", "manWfzt", "0",
                "flfgId", "", "recommend", "无");   // the reply must succeed

        MainActivity main = showMe(counselor);
        assertEquals("钱律师", text(main, R.id.me_fragment_vip_name));
        click(main, R.id.me_fragment_vip_money);
        assertEquals(PutForwardActivity.class.getName(), started(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_fragment_person_advisory).getVisibility());
        click(main, R.id.me_fragment_person_advisory);
        assertEquals(PersonAdvisoryListActivity.class.getName(), started(main));
        open(PersonAdvisoryListActivity.class, null);
        // The list logs its items under tag "TAG". The wait ends when an item carrying this test's
        // title, built from the user's phone, shows up in the log.
        idleUntil(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.contains("title='" + title + "'")));
    }

    @Test
    public void exitAsksThenClosesEveryScreenAndOpensLoginAndCancelKeepsTheApp() {
        MainActivity main = showMe(USER);
        // Opened so the test can check that exit closes screens other than MainActivity too.
        Activity other = open(UpdateAlipayNumberActivity.class, null);   // another screen in ActivityCollector
        click(main, R.id.me_fragment_exit_app);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels: the dialog closes and both screens stay open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> true);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing() || other.isFinishing());

        click(main, R.id.me_fragment_exit_app);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("应用即将退出,请确认!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming finishes every open screen, the extra one included, and starts LoginActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        assertTrue(main.isFinishing() && other.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(main));
    }
}
