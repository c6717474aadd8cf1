/*
 * Tests the counselor withdrawal screen and the Alipay account change against accounts made by
 * ServerSetup.newCounselor, which start with a balance of 50. openLoaded logs in and waits until
 * the amount field shows the fetched "50", then clears toasts. balance reads syMoney back from
 * getCounselorMoney to check the server after each action. The account change passes through
 * ConfirmPhoneCodeActivity, whose code smsCode takes from SMSSDK log lines, and then through
 * UpdateAlipayNumberActivity, opened with the intent the confirm screen starts.
 */
package com.sm.lty.advisoryservice.me_page;

import android.content.Intent;
import android.widget.TextView;

import com.hly.easyretrofit.retrofit.NetWorkRequest;
import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw and change the Alipay account, for a new counselor with a balance of 50. */
public class PutForwardActivityTest extends AppTest {

    private static PutForwardActivity openLoaded(String counselor) {
        login(counselor, PASSWORD);
        PutForwardActivity a = open(PutForwardActivity.class, null);
        // The balance is put into the amount field itself, so that field reading "50" marks the
        // load as done.
        idleUntil(() -> text(a, R.id.put_forward_money_ext).equals("50"));
        ShadowToast.reset();
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String balance(ServerSetup counselor) {
        // The balance sits at content.syMoney in the JSON that getCounselorMoney returns.
        return counselor.call("getCounselorMoney").getAsJsonObject("content").get("syMoney").getAsString();
    }

    /** Asks for the SMS code on the screen and reads it from the SMS log. */
    private static String smsCode(ConfirmPhoneCodeActivity c, String phone) {
        click(c, R.id.confirm_phone_getCode_btn);
        assertToast("获取成功");
        String prefix = "verification code for " + phone + ": ";
        // Only log lines starting with the prefix are kept, and reduce keeps the last, so a
        // repeated request returns the newest code; a line ending in ": 4821" gives "4821", and
        // get() throws if no such line was logged.
        return ShadowLog.getLogsForTag("SMSSDK").stream().filter(l -> l.msg.startsWith(prefix))
                .reduce((first, last) -> last).get().msg.substring(prefix.length());
    }

    @Test
    public void aCounselorWithdrawsFromHisBalance() {
        String phone = newPhone();
        ServerSetup counselor = ServerSetup.newCounselor(phone, "孙律师");
        PutForwardActivity a = openLoaded(phone);
        // A new counselor's Alipay account shows his phone number, which the last test also finds
        // stored on the server.
        assertEquals(phone, text(a, R.id.put_forward_accountnumber_txt));
        type(a, R.id.put_forward_money_ext, "20");
        click(a, R.id.put_forward_button);
        assertToast("提现成功,请稍后到支付宝查看。");
        assertTrue(a.isFinishing());
        // 50 minus the 20 withdrawn leaves "30" on the server.
        assertEquals("30", balance(counselor));
    }

    @Test
    public void anEmptyTooLargeOrNonPositiveAmountIsRefused() {
        String phone = newPhone();
        ServerSetup counselor = ServerSetup.newCounselor(phone, "孙律师");
        PutForwardActivity a = openLoaded(phone);
        // Four refusals: empty text, 51 (one above the balance), an eleven-digit number past the
        // int range that still gets the too-large message, and 0.
        String[][] cases = {{"", "提现金额不能为空"}, {"51", "大于当前余额,无法提现"}, {"99999999999", "大于当前余额,无法提现"},
                {"0", "提现金额必须大于0元"}};
        for (String[] c : cases) {
            type(a, R.id.put_forward_money_ext, c[0]);
            click(a, R.id.put_forward_button);
            assertToast(c[1]);
        }
        // None of the refused amounts closes the screen or touches the stored balance.
        assertFalse(a.isFinishing());
        assertEquals("50", balance(counselor));
    }

    @Test
    public void withoutTheBalanceNoAmountIsSent() {
        NetWorkRequest.getInstance().clearCookie();   // signed out: the balance request fails
        PutForwardActivity a = open(PutForwardActivity.class, null);
        // Waits for the loading dialog to close; it assumes a dialog was shown, since
        // getLatestDialog would otherwise give null.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(a, R.id.put_forward_money_ext, "20");
        click(a, R.id.put_forward_button);
        // With no balance loaded, even 20 is refused as more than the balance.
        assertToast("大于当前余额,无法提现");
    }

    @Test
    public void theAlipayAccountIsChangedAfterTheSmsCode() {
        String phone = newPhone();
        ServerSetup counselor = ServerSetup.newCounselor(phone, "孙律师");
        PutForwardActivity a = openLoaded(phone);
        click(a, R.id.put_forward_alipay_layout);
        // The confirm screen is built from the intent that a starts, through a controller that is
        // kept so its lifecycle can be ended below.
        ActivityController<ConfirmPhoneCodeActivity> confirm = Robolectric.buildActivity(ConfirmPhoneCodeActivity.class, awaitStarted(a)).setup();
        ConfirmPhoneCodeActivity c = confirm.get();
        assertEquals(phone, text(c, R.id.confirm_phone_number));
        type(c, R.id.confirm_phone_verification_code, smsCode(c, phone));
        click(c, R.id.confirm_next_btn);
        assertToast("验证成功");
        assertTrue(c.isFinishing());
        // The intent the confirm screen starts on success is what UpdateAlipayNumberActivity is
        // opened with.
        Intent next = shadowOf(c).getNextStartedActivity();
        // The confirm screen is torn down before the update screen opens, so only one of them is
        // live.
        confirm.pause().stop().destroy();
        UpdateAlipayNumberActivity u = open(UpdateAlipayNumberActivity.class, next);
        type(u, R.id.update_alipay_num_edit, "sun@alipay.com");
        click(u, R.id.update_alipay_num_button);
        assertToast("支付宝账号修改成功");
        assertTrue(u.isFinishing());
        assertEquals("sun@alipay.com", counselor.info().getAsJsonObject("tbCounselor").get("alipay").getAsString());
    }

    @Test
    public void anEmptyOrWrongCodeAndAnEmptyAccountAreRefused() {
        String phone = newPhone();
        ServerSetup counselor = ServerSetup.newCounselor(phone, "孙律师");
        login(phone, PASSWORD);
        // The pageCode and phoneNum extras are set by hand so the confirm screen can be tested
        // without the withdrawal screen.
        Intent intent = new Intent().putExtra("pageCode", "UpdateAlipayNumberActivity").putExtra("phoneNum", phone);
        ActivityController<ConfirmPhoneCodeActivity> confirm = Robolectric.buildActivity(ConfirmPhoneCodeActivity.class, intent).setup();
        ConfirmPhoneCodeActivity c = confirm.get();
        // Clears the toasts left by login before the first check.
        ShadowToast.reset();
        click(c, R.id.confirm_next_btn);
        assertToast("请输入验证码!");
        confirm.pause().resume();   // e.g. a dialog over the screen
        // The "x" prefix keeps the field non-empty but makes the code wrong, so the SMS check's
        // error is tested rather than the empty-field toast.
        type(c, R.id.confirm_phone_verification_code, "x" + smsCode(c, phone));
        click(c, R.id.confirm_next_btn);
        assertToast("验证码错误，请重新输入或重新获取");
        c.eventHandler.afterEvent(SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE, 0, new Throwable("timeout"));   // an SMS error that is no JSON
        assertToast("短信验证失败");
        assertFalse(c.isFinishing());
        confirm.pause().stop().destroy();

        // Opened without the confirm screen's intent; only the empty-account rule is checked here.
        UpdateAlipayNumberActivity u = open(UpdateAlipayNumberActivity.class, null);
        click(u, R.id.update_alipay_num_button);
        assertToast("支付宝账号不可为空");
        // After the refusal the stored alipay is still the phone number it started with.
        assertEquals(phone, counselor.info().getAsJsonObject("tbCounselor").get("alipay").getAsString());
    }
}
