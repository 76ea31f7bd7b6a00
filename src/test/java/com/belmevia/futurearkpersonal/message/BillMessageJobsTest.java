/*
 * Covers bill messages. A push broadcast sets an unread flag and lights a badge on the bottom bar,
 * and opening the bill message list from the mine tab clears both. The list shows the backend's
 * bills for the user's meter, labelled by type and status, and loads more rows on a load-more
 * drag. Tapping a row opens either the bill pager or a bill's detail, and some rows open nothing.
 * The tests seed bills straight into server.bills with bill() and find meters by gas number with
 * meterId().
 */
package com.belmevia.futurearkpersonal.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belmevia.futurearkpersonal.JobTest;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.news.NewsJobsTest;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.homepage.HomeBillActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.message.BillMessageActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.bill.BillInfoActivity;
import com.belmevia.futurearkpersonal.ui.fragment.main.MineFragment;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BillMessageJobsTest extends JobTest {

    /** The push service's broadcast of an arrived message. */
    static void push() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.xiaomi.mipush.MESSAGE_ARRIVED")
                .putExtra("key_message", new MiPushMessage()));
    }

    static boolean unread() {
        // The stored unread-bill flag, which reads as false when the key is missing.
        return SharedPreferencesUtil.getInstance().getBoolean("FUTURE-UNREAD-BILL-MESSAGE-KEY", false);
    }

    /** The red dot on the shop tab. */
    static View badge(MainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar_item_container);
        // Child 2 of the bottom bar's item container, with the badge view looked up inside that
        // item.
        return tabs.getChildAt(2).findViewById(R.id.fixed_bottom_navigation_badge);
    }

    /** Opens 我的 → 账单消息 and waits for the list. */
    static BillMessageActivity openMessages(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(3).performClick();
        // Child 3 of the item container, clicked just above, is the mine tab, and its message
        // entry opens the list.
        click(page(main, MineFragment.class), R.id.mine_message_tv);
        return next(main, BillMessageActivity.class);
    }

    static String row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers wait for that position before calling this.
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }


    @Test
    public void pushedBillMessageLightsShopTabBadge() {
        MainActivity main = login("13800000021", "20190001");
        // settle lets the start-up requests finish, so the badge is known to be hidden before the
        // push and not merely not yet shown.
        settle();
        assertNotShown(badge(main));
        push();
        idleUntil(() -> badge(main).getVisibility() == View.VISIBLE);
        assertTrue(unread());
    }

    @Test
    public void billMessagesListLabelsClearsBadgeAndOpensBills() {
        MainActivity main = login("13800000022", "20190001");
        String meterId = meterId("20190001");
        // Adds nine paid gas bills to those the meter already has. The first page then shows 10
        // rows, and the second page brings the total to 12.
        for (int k = 0; k < 9; k++) {
            bill("P" + k, meterId, 1, 2);
        }
        push();
        idleUntil(() -> badge(main).getVisibility() == View.VISIBLE);

        BillMessageActivity messages = openMessages(main);
        // Opening the list clears the unread flag straight away, and the badge follows.
        assertFalse(unread());
        idleUntil(() -> badge(main).getVisibility() != View.VISIBLE);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // Waits for 10 rows and for row 2 to be laid out, because the row reads below need bound
        // holders.
        idleUntil(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("燃气缴费", row(list, 0, R.id.type_tv));
        assertEquals("未支付", row(list, 0, R.id.status_tv));
        assertEquals("维修缴费", row(list, 1, R.id.type_tv));
        assertEquals("已支付", row(list, 2, R.id.status_tv));
        assertEquals(View.GONE, messages.findViewById(R.id.empty_ll).getVisibility());
        // Scrolling to the last row leaves the list at its end, where a drag can ask for more.
        list.scrollToPosition(9);
        settle();
        // A load-more without network fails; the next one still brings page 2.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo net = connectivity.getActiveNetworkInfo();
        // With no active network the next load-more fails with a toast. Counting the toasts
        // beforehand separates that toast from earlier ones.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int toasts = ShadowToast.shownToastCount();
        NewsJobsTest.drag(messages.findViewById(R.id.refreshLayout), -400);
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        // Restores the saved network info before asking again.
        shadowOf(connectivity).setActiveNetworkInfo(net);
        NewsJobsTest.drag(messages.findViewById(R.id.refreshLayout), -400);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        // Returns to the top so that rows 1 and 2 have holders to click.
        list.scrollToPosition(0);
        settle();

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        HomeBillActivity bills = next(messages, HomeBillActivity.class);
        // Row 1, the repair bill, opens the bill pager on its second page.
        assertEquals(1, ((ViewPager) bills.findViewById(R.id.viewpager)).getCurrentItem());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        BillInfoActivity info = next(messages, BillInfoActivity.class);
        // Row 2, a paid bill, opens the detail screen with the bill id in the "id" extra. The
        // expected id is the first paid bill found in server.bills.
        JsonObject paid = server.bills.values().stream().filter(b -> b.get("status").getAsInt() == 2).findFirst().get();
        assertEquals(paid.get("id").getAsString(), info.getIntent().getStringExtra("id"));
        idleUntil(() -> "燃气账单".equals(text(info.getWindow().getDecorView(), R.id.bill_type_tv)));
    }

    @Test
    public void billMessageRules() {
        // Other types and statuses get their labels; only unpaid and paid rows open anything.
        MainActivity main = login("13800000023", "20190003");
        String meterId = meterId("20190003");
        // Starts with no bills for this meter, so the list holds exactly the ten bills added
        // below.
        server.bills.values().removeIf(b -> b.get("meterId").getAsString().equals(meterId));
        // Type 3 with status 3 shows as 新装缴费 and 已取消, and type 9 with status 4 shows as 拆除缴费 and
        // 已退款, as the assertions below check.
        bill("B1", meterId, 3, 3);
        bill("B2", meterId, 9, 4);
        for (int k = 0; k < 7; k++) {
            bill("P" + k, meterId, 1, 2);
        }
        // B3, a cancelled bill, is the tenth row, at position 9.
        bill("B3", meterId, 2, 3);
        BillMessageActivity messages = openMessages(main);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("新装缴费", row(list, 0, R.id.type_tv));
        assertEquals("已取消", row(list, 0, R.id.status_tv));
        assertEquals("拆除缴费", row(list, 1, R.id.type_tv));
        assertEquals("已退款", row(list, 1, R.id.status_tv));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        // Tapping a cancelled row starts no activity.
        assertNull(shadowOf(messages).getNextStartedActivity());
        // A cancelled bill bound into a row that showed a paid one shows no icon.
        for (int k = 0; k < 100 && list.findViewHolderForAdapterPosition(9) == null; k++) {
            // Scrolls 50 pixels at a time, for at most 100 steps, until position 9 is laid out.
            // Holders that scroll off the top are reused for the rows that come in.
            list.scrollBy(0, 50);
        }
        assertEquals("已取消", row(list, 9, R.id.status_tv));
        // A null drawable means binding the cancelled bill cleared the icon left by the holder's
        // earlier bind.
        assertNull(((ImageView) list.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.type_iv)).getDrawable());

        // With no bills the empty view shows.
        server.bills.values().removeIf(b -> b.get("meterId").getAsString().equals(meterId));
        // Opens a fresh list screen after the server's bills for this meter are gone.
        BillMessageActivity empty = openMessages(main);
        idleUntil(() -> empty.findViewById(R.id.empty_ll).getVisibility() == View.VISIBLE);
    }

    private String meterId(String gasNum) {
        // get() throws if no meter has that gas number, which fails the test before it starts.
        return server.meters.values().stream().filter(m -> m.get("gasNum").getAsString().equals(gasNum))
                .findFirst().get().get("id").getAsString();
    }

    private void bill(String id, String meterId, int type, int status) {
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("meterId", meterId);
        b.addProperty("type", type);
        b.addProperty("status", status);
        b.addProperty("createTime", "2024-03-01 08:00:00");
        // Bills are keyed by id, so reusing an id replaces that bill instead of adding another.
        server.bills.put(id, b);
    }

    static void assertNotShown(View badge) {
        // Accepts GONE and INVISIBLE alike.
        assertTrue(badge.getVisibility() != View.VISIBLE);
    }
}
