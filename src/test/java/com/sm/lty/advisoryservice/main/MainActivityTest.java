/*
 * Checks MainActivity's three tabs and its unread-consultation dot. A user with two consultations
 * reviewed by the junior counselor logs in, and the dot must show the server's count. Each tab
 * click must show exactly its own fragment. Opening a reviewed consultation then lowers the count
 * by one. A second, new user checks that a server count of 0 hides the dot.
 */
package com.sm.lty.advisoryservice.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;
import com.sm.lty.advisoryservice.main.advisory_information.AdvisoryInformationActivity;
import com.sm.lty.advisoryservice.main.fragment.AdvisoryDetailsFragment;
import com.sm.lty.advisoryservice.main.fragment.AdvisoryFragment;
import com.sm.lty.advisoryservice.main.fragment.MeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    /**
     * For each of the three tab fragments, asserts it is visible exactly when it is the expected
     * one. Visible means not hidden and its view is shown. The class name is used as the failure
     * message.
     */
    private static void assertShown(MainActivity main, Class<? extends Fragment> shown) {
        for (Class<? extends Fragment> tab : new Class[]{AdvisoryFragment.class, AdvisoryDetailsFragment.class, MeFragment.class}) {
            Fragment f = fragment(main, tab);
            assertEquals(tab.getSimpleName(), tab == shown, !f.isHidden() && f.getView().isShown());
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenSwitchesItsThreeTabsAndShowsTheServersUnreadCount() {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, true);
        // Each consultation is applied as type "1" and reviewed by JUNIOR; the two reviews make
        // the unread count 2.
        String first = user.apply("1", "第一条广告", null);
        ServerSetup.as(JUNIOR).review(first);
        ServerSetup.as(JUNIOR).review(user.apply("1", "第二条广告", null));
        MainActivity main = login(phone, PASSWORD);
        TextView dot = main.findViewById(R.id.main_number_dot);
        // The count arrives from the server after login, so the test waits for the dot to appear
        // before reading it.
        idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals("2", dot.getText().toString());
        assertShown(main, AdvisoryFragment.class);
        assertEquals("咨询服务", text(fragment(main, AdvisoryFragment.class).getView(), R.id.title_bar_title));
        // The consultation tab pages through four views, as does the details tab below.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.advisory_viewpager)).getAdapter().getCount());

        click(main, R.id.main_tab_advisory_details);
        assertShown(main, AdvisoryDetailsFragment.class);
        assertEquals("咨询详情", text(fragment(main, AdvisoryDetailsFragment.class).getView(), R.id.title_bar_title));
        assertEquals(4, ((ViewPager) main.findViewById(R.id.advisory_details_viewpager)).getAdapter().getCount());

        // 我的 loads the user (name, balance) when it is shown.
        click(main, R.id.main_tab_me);
        assertShown(main, MeFragment.class);
        View me = fragment(main, MeFragment.class).getView();
        // The name stays empty until the user request returns, so a non-empty name means the tab
        // has loaded.
        idleUntil(() -> !text(me, R.id.me_fragment_vip_name).isEmpty());

        click(main, R.id.main_tab_advisory);
        assertShown(main, AdvisoryFragment.class);

        // Opening a reviewed consultation takes the dot down by one.
        open(AdvisoryInformationActivity.class, new Intent(main, AdvisoryInformationActivity.class).putExtra("advisoryId", first).putExtra("type", "1"));
        // Viewing the first consultation lowers the dot from 2 to 1 by the time the detail screen
        // is open.
        assertEquals("1", dot.getText().toString());

        // A user with no unread consultations: the server's 0 hides the dot the stored 1 showed.
        ServerSetup.newUser(phone = newPhone(), true);
        View none = login(phone, PASSWORD).findViewById(R.id.main_number_dot);
        idleUntil(() -> none.getVisibility() == View.GONE);
    }
}
