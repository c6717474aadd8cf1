package com.sm.lty.advisoryservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.sm.lty.advisoryservice.login_page.LoginActivity;
import com.hly.easyretrofit.retrofit.NetWorkRequest;
import com.sm.lty.advisoryservice.main.MainActivity;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.network.ApiService;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app runs with the manifest's Application (TestApplication), which has
 * started the backend stand-in; replies come back on the main looper, which these helpers idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Seeded accounts of stubs/server/data.json (password 123456). */
    protected static final String USER = "13800000001", JUNIOR = "13900000000", MIDDLE = "13900000001", SENIOR = "13900000002";
    protected static final String PASSWORD = "123456";
    private static final Random RANDOM = new Random();

    /** Idles the main looper until done holds (the app's HTTP replies arrive there). */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles until a toast is shown, and returns its text. */
    protected static String awaitToast() {
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    protected static void assertToast(String expected) {
        assertEquals(expected, awaitToast());
    }

    /** Idles until the activity starts another one, and returns its intent. */
    protected static Intent awaitStarted(Activity activity) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static SharedPreferencesHelper prefs() {
        return new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "userDateSet");
    }

    protected static String newPhone() {
        return "135" + (10000000 + RANDOM.nextInt(89999999));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Signs in through LoginActivity as a user does (privacy dialog already agreed) and opens the MainActivity it starts. */
    protected static MainActivity login(String name, String password) {
        prefs().put("showUserProtocol", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, name);
        type(login, R.id.password, password);
        click(login, R.id.sign_in_button);
        Intent main = awaitStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ShadowToast.reset();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The server is gone: the app's calls go from now on to a closed port, which is returned. */
    protected static int serverGone() throws IOException, ReflectiveOperationException {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        NetWorkRequest.getInstance().init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + port);
        Field service = ApiManager.class.getDeclaredField("mApiService");
        service.setAccessible(true);
        service.set(ApiManager.getInstance(), NetWorkRequest.getInstance().create(ApiService.class));
        return port;
    }

    /** Starts an activity of the app as the system does, with the given intent's extras. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent).setup().get();
    }

    /** The fragment of the host at the given pager/tab position, by class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        fail("no " + type.getSimpleName());
        return null;
    }
}
