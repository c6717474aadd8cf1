package com.sm.lty.advisoryservice.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.main.fragment.AdvisoryDetailsFragment;
import com.sm.lty.advisoryservice.main.fragment.AdvisoryFragment;
import com.sm.lty.advisoryservice.main.fragment.MeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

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
    public void mainScreenSwitchesItsThreeTabsAndShowsTheUnreadCount() {
        prefs().put("advisoryCount", 2);
        MainActivity main = login(USER, PASSWORD);
        assertShown(main, AdvisoryFragment.class);
        assertEquals("咨询服务", text(fragment(main, AdvisoryFragment.class).getView(), R.id.title_bar_title));
        assertEquals(4, ((ViewPager) main.findViewById(R.id.advisory_viewpager)).getAdapter().getCount());
        TextView dot = main.findViewById(R.id.main_number_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("2", dot.getText().toString());

        click(main, R.id.main_tab_advisory_details);
        assertShown(main, AdvisoryDetailsFragment.class);
        assertEquals("咨询详情", text(fragment(main, AdvisoryDetailsFragment.class).getView(), R.id.title_bar_title));
        assertEquals(4, ((ViewPager) main.findViewById(R.id.advisory_details_viewpager)).getAdapter().getCount());

        // 我的 loads the user (name, balance) when it is shown.
        click(main, R.id.main_tab_me);
        assertShown(main, MeFragment.class);
        View me = fragment(main, MeFragment.class).getView();
        idleUntil(() -> !text(me, R.id.me_fragment_vip_name).isEmpty());

        click(main, R.id.main_tab_advisory);
        assertShown(main, AdvisoryFragment.class);

        // No unread consultations: no dot.
        prefs().put("advisoryCount", 0);
        main = login(USER, PASSWORD);
        assertEquals(View.GONE, main.findViewById(R.id.main_number_dot).getVisibility());
    }
}
