/*
 * Drives the 咨询详情 tab's lists through the real screens against accounts and records that
 * ServerSetup prepares on the server: an owner's own list, a junior counselor's review queue, a
 * user whose profile is unfinished, and the picture, voice and video pages. Each test logs in and
 * opens a page with openPage, which finds the page's RecyclerView with listIn. It then reads rows
 * with row and column, or fetches the next page with loadMore. Both row and loadMore re-lay the
 * list through layout at different heights, so each call changes which rows have bound views, and
 * column calls row once for every adapter item.
 */
package com.sm.lty.advisoryservice.main.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.hly.easyretrofit.retrofit.NetWorkRequest;
import com.monke.mrefreshview.MRefreshRecyclerMaterView;
import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;
import com.sm.lty.advisoryservice.counselor_sh.CounselorShActivity;
import com.sm.lty.advisoryservice.main.MainActivity;
import com.sm.lty.advisoryservice.main.advisory_information.AdvisoryInformationActivity;
import com.sm.lty.advisoryservice.me_page.PersonalDataActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages of the details tab; they share their logic, so the text page is the one tested in depth. */
public class TextDetilsFragmentTest extends AppTest {

    @Test
    public void userListPagesShowsStatusesOpensAndDeletes() {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, true);
        List<String> ids = new ArrayList<>();
        // Six type "1" posts, created oldest first; the returned ids are what the No. column
        // shows.
        for (int i = 1; i <= 6; i++) ids.add(user.apply("1", "文字咨询" + i, null));
        ServerSetup junior = ServerSetup.as(JUNIOR);
        // The second and third posts pass the junior review; the third also gets the
        // zhiPaiShenheDj call, and the status column below shows it as 中级审核中 while the second
        // shows 初审结束.
        junior.review(ids.get(1));
        junior.review(ids.get(2));
        user.call("zhiPaiShenheDj", "id", ids.get(2), "zpzxsdj", "1");
        Collections.reverse(ids);   // newest first, as listed

        MainActivity main = login(phone, PASSWORD);
        RecyclerView list = openPage(main, 0, TextDetilsFragment.class);
        // The first page holds five rows although six posts exist, so a page is five rows and the
        // oldest post is left for loadMore.
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(ids.subList(0, 5), column(list, R.id.advisory_details_item_no));
        // After the reverse, index 3 is the post that got the extra call and index 4 the one with
        // only the junior review, which gives the last two statuses in this order.
        assertEquals(Arrays.asList("审核中", "审核中", "审核中", "中级审核中", "初审结束"), column(list, R.id.advisory_details_item_status));
        loadMore(list);   // asks from offset 5: the one row left
        idleUntil(() -> list.getAdapter().getItemCount() > 5);
        // All six now, in the same newest-first order, so the second page was appended after the
        // first.
        assertEquals(ids, column(list, R.id.advisory_details_item_no));

        // The middle review changes ids.get(3) on the server only; the list shows 中审结束 in row 3
        // only after the refresh fetches it again.
        ServerSetup.as(MIDDLE).review(ids.get(3));
        ((MRefreshRecyclerMaterView) list.getParent()).startRefresh();   // the pull
        idleUntil(() -> "中审结束".equals(column(list, R.id.advisory_details_item_status).get(3)));
        // A refresh reloads only the first page: the sixth row that loadMore fetched is gone and
        // five remain.
        assertEquals(5, list.getAdapter().getItemCount());

        // Row 2 is ids.get(2); the owner's tap opens its details with the page's type, "1" for
        // text.
        row(list, 2).performClick();
        Intent open = awaitStarted(main);
        assertEquals(AdvisoryInformationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ids.get(2), open.getStringExtra("advisoryId"));
        assertEquals("1", open.getStringExtra("type"));

        // A long click on the owner's own row returns true and shows the delete question for
        // ids.get(1).
        assertTrue(row(list, 1).performLongClick());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // 确定
        assertToast("删除成功");
        // The row leaves the list at once, without a refresh: of the five rows, these four ids are
        // left.
        assertEquals(Arrays.asList(ids.get(0), ids.get(2), ids.get(3), ids.get(4)), column(list, R.id.advisory_details_item_no));
        List<String> left = new ArrayList<>();
        // The server's records, six less the deleted one, show that the delete reached it.
        for (JsonElement e : user.records("1")) {
            left.add(e.getAsJsonObject().get("id").getAsString());
        }
        assertFalse(left.contains(ids.get(1)));
        assertEquals(5, left.size());

        NetWorkRequest.getInstance().clearCookie();   // signed out on the server: the replies' code is not "1"
        assertTrue(row(list, 0).performLongClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertToast("未登录");
        // The refused delete leaves all four rows in place.
        assertEquals(4, list.getAdapter().getItemCount());
        MRefreshRecyclerMaterView pull = (MRefreshRecyclerMaterView) list.getParent();
        pull.startRefresh();
        // Waiting for isRefreshing to turn false shows that a refused refresh still stops the
        // spinner.
        idleUntil(() -> !pull.isRefreshing());
    }

    @Test
    public void counselorListPagesTheReviewQueueAndOpensTheReviewScreen() {
        // Two new owners post six records each, so twelve records wait for the junior review; only
        // the first twelve rows are compared below, so any rows after them do not matter.
        List<String> ids = new ArrayList<>();
        for (int u = 0; u < 2; u++) {
            ServerSetup user = ServerSetup.newUser(newPhone(), true);
            for (int i = 1; i <= 6; i++) ids.add(user.apply("1", "待初审" + u + i, null));
        }
        Collections.reverse(ids);

        MainActivity main = login(JUNIOR, PASSWORD);
        RecyclerView list = openPage(main, 0, TextDetilsFragment.class);
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        // Each round waits for the count to grow beyond its value before the call; the twelve new
        // records take three pages of five.
        for (int pages = 2; pages <= 3; pages++) {   // offsets 5, 10
            int before = list.getAdapter().getItemCount();
            loadMore(list);
            idleUntil(() -> list.getAdapter().getItemCount() > before);
        }
        // Reversing the combined list puts the second owner's newest post first, so the queue is
        // newest first across accounts.
        assertEquals(ids, column(list, R.id.advisory_details_item_no).subList(0, ids.size()));
        assertEquals(Collections.nCopies(ids.size(), "审核中"), column(list, R.id.advisory_details_item_status).subList(0, ids.size()));

        assertFalse(row(list, 0).performLongClick());   // counselors cannot delete
        // No delete dialog is shown either.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // A counselor's tap opens the review screen instead of the owner's details screen.
        row(list, 0).performClick();
        Intent open = awaitStarted(main);
        assertEquals(CounselorShActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ids.get(0), open.getStringExtra("advisoryId"));
    }

    @Test
    public void incompleteProfileBlocksTaps() {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, false);
        MainActivity main = login(phone, PASSWORD);   // signed in before the profile was done
        // The profile is completed on the server only after the login, so the server accepts the
        // post while the signed-in app still treats the profile as unfinished.
        user.saveUserInfo();
        String id = user.apply("1", "资料未完善", null);
        RecyclerView list = openPage(main, 0, TextDetilsFragment.class);
        ((MRefreshRecyclerMaterView) list.getParent()).startRefresh();
        // The pull fetches the post that was made after the page was first loaded.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // The text is read directly rather than through column, to show its raw form: the id
        // followed by 、.
        assertEquals(id + "、", ((TextView) row(list, 0).findViewById(R.id.advisory_details_item_no)).getText().toString());

        row(list, 0).performClick();
        // The tap opens nothing; it shows the profile prompt instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的个人资料尚未完善,请先完善个人资料", ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 去完善
        assertEquals(PersonalDataActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
    }

    @Test
    public void otherPagesListTheirOwnKind() {
        // Server type codes of the picture, voice and video pages, in their tab order 1 to 3: the
        // voice page uses 4 and the video page 3.
        List<String> types = Arrays.asList("2", "4", "3");
        List<Class<? extends Fragment>> pages = Arrays.asList(PictureDetailsFragment.class, VoiceDetailsFragment.class, VideoDetailsFragment.class);
        for (int i = 0; i < 3; i++) {
            String phone = newPhone(), newest = null;
            ServerSetup user = ServerSetup.newUser(phone, true);
            // Each post carries a one-byte file; newest keeps the id of the last post created.
            for (int n = 0; n < 6; n++) newest = user.apply(types.get(i), "第" + n + "条", new byte[]{1});
            MainActivity main = login(phone, PASSWORD);
            RecyclerView list = openPage(main, i + 1, pages.get(i));
            idleUntil(() -> list.getAdapter().getItemCount() == 5);
            loadMore(list);   // a full first page leaves load-more open
            idleUntil(() -> list.getAdapter().getItemCount() == 6);
            // The first row is the last post created, so these pages also list newest first.
            assertEquals(newest, column(list, R.id.advisory_details_item_no).get(0));
            row(list, 0).performClick();
            Intent open = awaitStarted(main);
            assertEquals(newest, open.getStringExtra("advisoryId"));
            // The details screen gets the page's own type code.
            assertEquals(types.get(i), open.getStringExtra("type"));

            NetWorkRequest.getInstance().clearCookie();   // a reply whose code is not "1" ends the refresh too
            MRefreshRecyclerMaterView pull = (MRefreshRecyclerMaterView) list.getParent();
            pull.startRefresh();
            idleUntil(() -> !pull.isRefreshing());
        }
    }

    /** Shows the details tab on a page (0 text, 1 picture, 2 voice, 3 video) as tapping its tab does; returns its list. */
    private static RecyclerView openPage(MainActivity main, int tab, Class<? extends Fragment> page) {
        ShadowToast.reset();   // 登陆成功
        click(main, R.id.main_tab_advisory_details);
        ((TabLayout) main.findViewById(R.id.advisory_details_tablayout)).getTabAt(tab).select();
        // The page's fragment may be attached only after the looper runs, so the lookup below
        // waits until one of the requested class exists.
        idleUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(page::isInstance));
        // The list is searched for in the page's view tree rather than looked up by id.
        return listIn(fragment(main, page).getView());
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null when the tree
     * holds none; for a view that is not a ViewGroup the loop does not run.
     */
    private static RecyclerView listIn(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** Lays the list out on a short screen and scrolls it to its end, as a user swiping up does. */
    private static void loadMore(RecyclerView list) {
        // At a height of 200 the rows run past the visible area, so the scroll below actually
        // moves the list to its last row.
        layout(list, 200);
        // The large offset only carries the list to the end of its content.
        list.scrollBy(0, 100000);
    }

    /** The row at a position, laid out (the list is laid out tall enough to hold every row). */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view, so
        // the list is first laid out 100000 high; this also undoes the short layout of loadMore.
        layout(list, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of one view of every row, in list order ("No." column without its "、"). */
    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Calls row for each item, so each read lays out the whole list again.
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString().replace("、", ""));
        }
        return texts;
    }

    private static void layout(RecyclerView list, int height) {
        // Measures at a fixed 320 pixels wide and the given height, both EXACTLY, then lays out at
        // the same size, so the RecyclerView binds views for the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, height);
    }
}
