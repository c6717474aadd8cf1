package com.sm.lty.advisoryservice.me_page.vip;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class VipLevelActivityTest extends AppTest {

    /** Opens the VIP screen and waits for the levels (getMemberType) and the pay data (getPayMessage). */
    private static VipLevelActivity openLoaded() {
        login(USER, PASSWORD);   // nothing is paid, so the seeded account stays as it is
        VipLevelActivity.APPID = "";   // as in a new process: getPayMessage sets it
        VipLevelActivity a = open(VipLevelActivity.class, null);
        RecyclerView levels = a.findViewById(R.id.vip_recyclerview);
        idleUntil(() -> levels.getAdapter() != null && !VipLevelActivity.APPID.isEmpty());
        ShadowToast.reset();
        return a;
    }

    @Test
    public void aLevelIsPickedOrderedAndTheUnpaidAnswerIsShown() {
        VipLevelActivity a = openLoaded();
        RecyclerView levels = a.findViewById(R.id.vip_recyclerview);
        Button pay = a.findViewById(R.id.vip_pay_button);
        assertEquals(3, levels.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) levels.getLayoutManager()).getOrientation());
        assertEquals("￥30确认并支付", pay.getText().toString());
        levels.measure(0, 0);
        levels.layout(0, 0, 1080, 600);
        levels.getChildAt(1).performClick();
        assertEquals("￥80确认并支付", pay.getText().toString());
        pay.performClick();   // generateOrder (checked against the level's price), then Alipay's PayTask
        assertToast("支付失败用户中途取消");
    }

    @Test
    public void withoutAnAlipayAppIdNothingIsPaid() {
        VipLevelActivity a = openLoaded();
        VipLevelActivity.APPID = "";   // the server gave none
        click(a, R.id.vip_pay_button);
        assertToast("Error: Missing \"APPID\" or \"RSA_PRIVATE\" in PayDemoActivity.");
    }
}
