/*
 * Exercises RegisterActivity, reached through the login screen's register link. A test enters a
 * phone and password, gets an SMS code and watches its 60-second countdown, then creates the
 * account on the server. Fields are validated when they lose focus (see blur) and again when a
 * button is pressed, and each refusal is checked by its toast. The sent code is read back from the
 * SMSSDK log. After each test, the controller held in screen is paused, so that the SMS handler
 * registered by one test is gone before the next test opens the screen again.
 */
package com.sm.lty.advisoryservice.login_page;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTest {
    /**
     * Set only by open(); it stays null in a test that never opens the screen, which leave()
     * checks for.
     */
    private ActivityController<RegisterActivity> screen;

    /** Opens RegisterActivity from the login screen's link, as the app does. */
    private RegisterActivity open() {
        prefs().put("showUserProtocol", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.register);
        // Building RegisterActivity from the intent the login screen actually started keeps
        // whatever extras the app passes along.
        screen = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        return screen.get();
    }

    @After
    public void leave() {
        if (screen != null) screen.pause();   // unregisters its SMS handler, as leaving the screen does
    }

    /** The code the SMS stand-in sent last (logged under tag SMSSDK as "... : 1234"). */
    static String sentCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        // Takes the last SMSSDK log line and keeps the text after its final space, so "code :
        // 1234" gives "1234". Fails with an index error if nothing was logged.
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    private static void blur(RegisterActivity a, int id) {
        View v = a.findViewById(id);
        // Calls the focus listener directly with hasFocus false, which is when the screen
        // validates the field.
        v.getOnFocusChangeListener().onFocusChange(v, false);
    }

    @Test
    public void registerCreatesTheAccountAfterTheSmsCode() {
        RegisterActivity a = open();
        String phone = newPhone();
        type(a, R.id.phone_number, phone);
        blur(a, R.id.phone_number);
        type(a, R.id.password, "secret1");
        blur(a, R.id.password);
        Button getCode = a.findViewById(R.id.getCode_btn);
        CharSequence label = getCode.getText();
        click(a, R.id.getCode_btn);
        assertToast("获取成功");
        assertEquals("60s", getCode.getText().toString());
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertFalse(getCode.isEnabled());
        assertEquals("1s", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(getCode.isEnabled());
        assertEquals(label, getCode.getText());

        type(a, R.id.verification_code, sentCode());
        ((CheckBox) a.findViewById(R.id.register_iknow)).setChecked(true);
        click(a, R.id.register_btn);
        // Registration finishes the screen asynchronously, so the assertions wait until it is
        // finishing.
        idleUntil(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Success stores the new phone and password as the login credentials, and the server
        // accepts them for login.
        assertEquals(phone, prefs().getSharedPreference("loginname", ""));
        assertEquals("secret1", prefs().getSharedPreference("password", ""));
        assertTrue(ServerSetup.canLogIn(phone, "secret1"));
    }

    @Test
    public void registerChecksPhonePasswordCodeAndProtocol() {
        RegisterActivity a = open();
        ((CheckBox) a.findViewById(R.id.register_iknow)).setChecked(true);
        // Seven digits is too short for a phone number. Blurring, requesting a code and
        // registering each refuse with their own toast, and no SMS is logged.
        type(a, R.id.phone_number, "1234567");
        blur(a, R.id.phone_number);
        assertToast("电话号码输入有误！");
        click(a, R.id.getCode_btn);
        assertToast("电话号码输入有误！！");
        assertTrue(ShadowLog.getLogsForTag("SMSSDK").isEmpty());
        click(a, R.id.register_btn);
        assertToast("请正确输入手机号！");

        String phone = newPhone();
        type(a, R.id.phone_number, phone);
        blur(a, R.id.phone_number);
        // A five-character password fails the length check both on blur and on register.
        type(a, R.id.password, "12345");
        blur(a, R.id.password);
        assertToast("请输入大于6位的密码");
        click(a, R.id.register_btn);
        assertToast("请输入大于6位密码！");

        type(a, R.id.password, PASSWORD);
        blur(a, R.id.password);
        click(a, R.id.register_btn);
        // With a valid phone and password but no code entered, registration asks for the code.
        assertToast("请输入验证码！");

        click(a, R.id.getCode_btn);
        assertToast("获取成功");
        String code = sentCode();
        type(a, R.id.verification_code, code);
        ((CheckBox) a.findViewById(R.id.register_iknow)).setChecked(false);
        click(a, R.id.register_btn);
        // Unchecking the agreement box blocks registration even though the code is correct.
        assertToast("您未查看并同意《用户注册协议》");

        ((CheckBox) a.findViewById(R.id.register_iknow)).setChecked(true);
        // Switching to another number after the code was sent is refused, because the code belongs
        // to the earlier number.
        type(a, R.id.phone_number, newPhone());
        blur(a, R.id.phone_number);
        click(a, R.id.register_btn);
        assertToast("您验证的手机号跟当前手机号不一致，请重新输入！");

        type(a, R.id.phone_number, phone);
        blur(a, R.id.phone_number);
        // Picks a code that always differs from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        type(a, R.id.verification_code, code.equals("0000") ? "1111" : "0000");
        click(a, R.id.register_btn);
        assertToast("验证码错误");
        // A plain Throwable sent to the handler's afterEvent is toasted as an SMS failure without
        // finishing the screen. After all these failures the account still does not exist on the
        // server.
        a.eh.afterEvent(SMSSDK.EVENT_GET_VERIFICATION_CODE, 0, new Throwable("timeout"));   // an SMS error that is no JSON
        assertToast("短信验证失败");
        assertFalse(a.isFinishing());
        assertFalse(ServerSetup.canLogIn(phone, PASSWORD));
    }
}
