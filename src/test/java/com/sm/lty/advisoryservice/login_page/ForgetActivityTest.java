/*
 * Exercises password reset reached from the login screen's link: ForgetActivity takes a phone
 * number, requests an SMS code, checks the code and the new password, and has the server change
 * the password. Each test registers a fresh account, fills the form through its views, and checks
 * toasts, server logins with the old and new passwords, and the loading dialog. The activity
 * controller is kept so that @After can pause the screen.
 */
package com.sm.lty.advisoryservice.login_page;

import android.app.Dialog;

import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetActivityTest extends AppTest {
    /**
     * Set by open() and paused after each test; it stays null when a test never opens the screen.
     */
    private ActivityController<ForgetActivity> screen;

    /** A fresh account on the server, and ForgetActivity opened from the login screen's link. */
    private ForgetActivity open(String phone) {
        ServerSetup.newUser(phone, false);
        // Marks the privacy terms as agreed, so the login screen opens straight to its form.
        prefs().put("showUserProtocol", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_the_password);
        // The screen is built from the intent the login link started, so it gets exactly the
        // extras the app passes.
        screen = Robolectric.buildActivity(ForgetActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        return screen.get();
    }

    @After
    public void leave() {
        if (screen != null) screen.pause();   // unregisters its SMS handler, as leaving the screen does
    }

    @Test
    public void resetSetsTheNewPasswordAfterTheSmsCode() {
        String phone = newPhone();
        ForgetActivity a = open(phone);
        type(a, R.id.forget_phone_number, phone);
        click(a, R.id.forget_getCode_btn);
        assertToast("获取成功");
        // A successful code request disables the button.
        assertFalse(a.findViewById(R.id.forget_getCode_btn).isEnabled());
        type(a, R.id.forget_pwd, "newpass1");
        type(a, R.id.forget_verification_code, RegisterActivityTest.sentCode());
        click(a, R.id.forget_btn);
        // The screen finishes after the reset reply, so the toast is read once finishing is
        // reached rather than awaited.
        idleUntil(a::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ServerSetup.canLogIn(phone, "newpass1"));
        assertFalse(ServerSetup.canLogIn(phone, PASSWORD));
    }

    @Test
    public void resetChecksPhoneCodeAndPassword() {
        String phone = newPhone();
        ForgetActivity a = open(phone);
        click(a, R.id.forget_getCode_btn);
        assertToast("手机号不能为空");
        // A seven-digit number is rejected as not a valid phone number.
        type(a, R.id.forget_phone_number, "1380000");
        click(a, R.id.forget_getCode_btn);
        assertToast("请输入正确手机号");

        type(a, R.id.forget_phone_number, phone);
        click(a, R.id.forget_getCode_btn);
        assertToast("获取成功");
        String code = RegisterActivityTest.sentCode();
        type(a, R.id.forget_pwd, "newpass1");
        click(a, R.id.forget_btn);
        assertToast("请输入验证码!");

        type(a, R.id.forget_verification_code, code);
        // A five-character password gets the combined phone-or-password error.
        type(a, R.id.forget_pwd, "12345");
        click(a, R.id.forget_btn);
        assertToast("手机号或密码填写有误!");

        type(a, R.id.forget_pwd, "newpass1");
        // A number different from the one the code was sent to is refused, even with the right
        // code.
        type(a, R.id.forget_phone_number, newPhone());
        click(a, R.id.forget_btn);
        assertToast("当前手机号跟验证手机号不一致，请重新输入！");

        type(a, R.id.forget_phone_number, phone);
        // Picks whichever of 0000 and 1111 differs from the sent code, so the code is surely
        // wrong.
        type(a, R.id.forget_verification_code, code.equals("0000") ? "1111" : "0000");
        click(a, R.id.forget_btn);
        assertToast("验证码错误，请重新输入或重新获取");
        a.eh.afterEvent(SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE, 0, new Throwable("timeout"));   // an SMS error that is no JSON
        assertToast("短信验证失败");
        // After both SMS failures the screen stays open, and the old password still signs in.
        assertFalse(a.isFinishing());
        assertTrue(ServerSetup.canLogIn(phone, PASSWORD));
    }

    @Test
    public void aRefusedOrFailedResetIsShownAndClosesTheLoadingDialog() throws Exception {
        ForgetActivity a = open(newPhone());
        // This number differs from the screen's account, so the reset targets a number with no
        // account on the server.
        String phone = newPhone();   // no account
        type(a, R.id.forget_phone_number, phone);
        click(a, R.id.forget_getCode_btn);
        assertToast("获取成功");
        type(a, R.id.forget_pwd, "newpass1");
        type(a, R.id.forget_verification_code, RegisterActivityTest.sentCode());
        for (String error : new String[]{"该账号不存在", null}) {   // the server refuses, then it is gone
            // On the second pass the server is gone, and the shown error must contain the closed
            // port's number.
            String expected = error != null ? error : String.valueOf(serverGone());
            click(a, R.id.forget_btn);
            String shown = awaitToast();
            assertTrue(shown, shown.contains(expected));
            // After each failure no dialog is still showing, so the loading dialog was closed.
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        }
        assertFalse(a.isFinishing());
    }
}
