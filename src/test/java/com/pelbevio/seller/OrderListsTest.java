/*
 * Drives the order list screens under Robolectric against the test backend: the grab hall with its
 * countdown and sort, the orders tab counts, the paged turnover lists, and the sign, deal-success
 * and refund lists. Tests change backend orders through order() and server.data() before or
 * between loads, then check rows and the intents that taps start. Paging is tested with pull(),
 * which sends real touch events to a PullToRefreshListView. unreachable(true) makes loads fail so
 * the list's recovery can be checked. Row helpers turn item indexes into visible children by
 * offsetting past headers and the first visible position.
 */
package com.pelbevio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbevio.seller.activity.DealSuccessActivity;
import com.pelbevio.seller.activity.DistributionActivity;
import com.pelbevio.seller.activity.GrabOrderActivity;
import com.pelbevio.seller.activity.MainActivity;
import com.pelbevio.seller.activity.OrderInfoActivity;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.activity.RefundActivity;
import com.pelbevio.seller.activity.SigniInActivity;
import com.pelbevio.seller.base.view.CommonDialogByBlack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/** The order lists: grab hall, turnover lists, orders tab, sign, deal success, refunds. */
public class OrderListsTest extends AppTestBase {

    @Test
    public void grabHallCountsDownSortsAndGrabs() {
        logIn();
        GrabOrderActivity hall = start(GrabOrderActivity.class);
        ViewGroup list = (ViewGroup) hall.findViewById(R.id.order_lv);
        waitFor(() -> list.getChildCount() > 0);
        // Setting a distance on order 201600001 and tapping the distance sort brings its address
        // to the first row.
        assertEquals("朝阳区国贸大厦A座", rowText(list, 0, R.id.tvAdress));
        order("201600001").addProperty("distance", 100);
        hall.findViewById(R.id.llDistance).performClick();
        waitFor(() -> "朝阳区光华路9号".equals(rowText(list, 0, R.id.tvAdress)));
        // Row 1's button shows a number that counts down; each poll sleeps for real and idles the
        // looper until the number drops.
        int left = Integer.parseInt(buttonText(list, 1));
        waitFor(() -> {
            pause(300);
            return Integer.parseInt(buttonText(list, 1)) < left;
        });
        // Tapping a row that is still counting only shows a toast and starts nothing, while row 0
        // opens its detail as type 0.
        rowOf(list, 1).findViewById(R.id.group_btn).performClick();
        assertEquals("亲，请耐心等候！", latestToast());
        assertNull(nextStarted(hall));
        assertEquals("我抢", buttonText(list, 0));
        rowOf(list, 0).findViewById(R.id.group_btn).performClick();
        Intent detail = nextStarted(hall);
        assertEquals("0", detail.getStringExtra("type"));
        assertEquals("201600001", detail.getStringExtra("orderNo"));

        OrderInfoActivity info = start(OrderInfoActivity.class, detail);
        TextView no = (TextView) info.findViewById(R.id.tv_values1);
        waitFor(() -> "201600001".equals(no.getText().toString()));
        // Grabbing sets status 11, shows the black dialog and returns to the main screen, whose
        // counts then reflect the grabbed order and which leaves one row in the hall.
        info.findViewById(R.id.confirm).performClick();
        waitFor(() -> "11".equals(status("201600001")));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialogByBlack);
        Intent back = awaitStarted(info);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, back);
        waitFor(() -> "1".equals(text(main, R.id.tvOrderNum)));
        assertEquals("3", text(main, R.id.tvPeiHuoNum));
        GrabOrderActivity again = start(GrabOrderActivity.class);
        ViewGroup left1 = (ViewGroup) again.findViewById(R.id.order_lv);
        waitFor(() -> left1.getChildCount() == 1);
        assertEquals("朝阳区国贸大厦A座", rowText(left1, 0, R.id.tvAdress));
        // once the hall is left, its countdown no longer redraws
        ActivityController<GrabOrderActivity> hall2 = Robolectric.buildActivity(GrabOrderActivity.class).setup();
        ExpandableListView lv = (ExpandableListView) hall2.get().findViewById(R.id.order_lv);
        waitFor(() -> lv.getExpandableListAdapter() != null);
        // A one-element array lets the anonymous observer increment the count.
        int[] redraws = {0};
        lv.getExpandableListAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        hall2.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, redraws[0]);
    }

    @Test
    public void ordersTabCountsAndOpensEachList() {
        logIn();
        // Intent extra 1 opens the orders tab, whose counts come from the seeded orders.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("intent", 1));
        waitFor(() -> "2".equals(text(main, R.id.tvOrderNum)));
        assertEquals("2", text(main, R.id.tvPeiHuoNum));
        assertEquals("2", text(main, R.id.tvJYNum));
        assertEquals("1", text(main, R.id.tvTKNum));
        // Entries and screens are paired by index, and each click must start the matching screen.
        int[] entries = {R.id.btn_picking, R.id.lin_distribution, R.id.llSendGoods, R.id.ll_success, R.id.lin_refundorder};
        Class<?>[] screens = {GrabOrderActivity.class, DistributionActivity.class, SigniInActivity.class,
                DealSuccessActivity.class, RefundActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void turnoverListsPageAndOpenTheDetail() {
        logIn();
        // Taken times are seconds relative to local midnight: +1 falls today, while -100 and -200
        // fall late yesterday.
        long midnight = midnight();
        taken("201600003", midnight + 1);
        taken("201600004", midnight + 1);
        taken("201600005", midnight - 100);
        taken("201600006", midnight - 200);
        for (int i = 10; i < 22; i++) {
            JsonObject copy = order("201600004").deepCopy();
            // Copy numbers run from 201600110 to 201600121, so they do not clash with the seeded
            // ones. Their times are three days back plus i seconds, which keeps them inside the
            // week and distinct.
            copy.addProperty("orderNo", "2016001" + i);
            copy.addProperty("created", midnight - 3 * 86400 + i);
            copy.addProperty("taken", midnight - 3 * 86400 + i);
            server.data().getAsJsonArray("orders").add(copy);
        }
        // Each row gives the list type, the expected title and the row count after the first load.
        String[][] days = {{"today", "今日成交额", "2"}, {"yestoday", "昨日成交额", "2"}, {"week", "近一周成交额", "10"}};
        // the first page failed: pulling up brings it
        unreachable(true);
        // The first load fails while the backend is down; a later pull up fetches the first 10
        // rows.
        DistributionActivity failed = start(DistributionActivity.class, new Intent().putExtra("type", "week"));
        waitFor(() -> true);
        unreachable(false);
        PullToRefreshListView first = (PullToRefreshListView) failed.findViewById(R.id.lv_distribution);
        pull(first, true);
        waitFor(() -> rows(first) == 10);
        DistributionActivity list = null;
        for (String[] day : days) {
            list = start(DistributionActivity.class, new Intent().putExtra("type", day[0]));
            PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.lv_distribution);
            waitFor(() -> rows(lv) == Integer.parseInt(day[2]));
            assertEquals(day[1], ((TextView) list.findViewById(R.id.titleBarText)).getText().toString());
            // Turnover rows hide the action button.
            assertEquals(View.GONE, row(lv, 0).findViewById(R.id.group_btn).getVisibility());
        }
        PullToRefreshListView week = (PullToRefreshListView) list.findViewById(R.id.lv_distribution);
        // A failed load-more leaves the list not refreshing; a retry then grows the week list to
        // 17 rows, and a pull down reloads only the first 10.
        pullFailing(week);
        pull(week, true);
        waitFor(() -> rows(week) == 17);
        pull(week, false);
        waitFor(() -> rows(week) == 10);
        ListView rows = week.getRefreshableView();
        // The click position is offset by the header count. The detail opens as type 1 with
        // turnover "1", the case in which the detail screen hides confirm.
        rows.performItemClick(row(week, 0), rows.getHeaderViewsCount(), 0);
        Intent detail = nextStarted(list);
        assertEquals(OrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("type"));
        assertEquals("201600004", detail.getStringExtra("orderNo"));
        assertEquals("1", detail.getStringExtra("turnover"));
    }

    @Test
    public void signListOpensTheOrderThatIsSigned() {
        logIn();
        SigniInActivity sign = start(SigniInActivity.class);
        ListView list = (ListView) sign.findViewById(com.pelbevio.seller.R.id.sign_in_lv);
        waitFor(() -> list.getChildCount() == 1);
        // The single row's count and price come from the seeded order.
        assertEquals("6份", text(list.getChildAt(0), R.id.tvCount));
        assertEquals("￥38.00", text(list.getChildAt(0), R.id.tvPrice));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStarted(sign);
        assertEquals("2", detail.getStringExtra("type"));

        OrderInfoActivity info = start(OrderInfoActivity.class, detail);
        waitFor(() -> "201600005".equals(text(info, R.id.tv_values1)));
        assertEquals("吴先生", text(info, R.id.tvConsignee));
        // Confirming sets status 20, and the main screen that opens next counts 3 deals.
        info.findViewById(R.id.confirm).performClick();
        waitFor(() -> "20".equals(status("201600005")));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialogByBlack);
        MainActivity main = start(MainActivity.class, awaitStarted(info));
        waitFor(() -> "3".equals(text(main, R.id.tvJYNum)));
    }

    @Test
    public void dealSuccessPagesAndOpensTheDetail() {
        logIn();
        for (int i = 10; i < 20; i++) {
            JsonObject copy = order("201600007").deepCopy();
            // Copies are numbered 201600210 to 201600219, and each is created i seconds earlier
            // than the original, so they sort after it.
            copy.addProperty("orderNo", "2016002" + i);
            copy.addProperty("created", copy.get("created").getAsLong() - i);
            server.data().getAsJsonArray("orders").add(copy);
        }
        unreachable(true);
        DealSuccessActivity deals = start(DealSuccessActivity.class);
        waitFor(() -> true);
        unreachable(false);
        PullToRefreshListView lv = (PullToRefreshListView) deals.findViewById(R.id.deal_success_lv);
        pull(lv, true);
        waitFor(() -> rows(lv) == 10);
        // In this list the button is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(lv, 0).findViewById(R.id.group_btn).getVisibility());
        // After a failed load-more the retry brings 12 rows, and a pull down goes back to 10.
        pullFailing(lv);
        pull(lv, true);
        waitFor(() -> rows(lv) == 12);
        pull(lv, false);
        waitFor(() -> rows(lv) == 10);
        ListView rows = lv.getRefreshableView();
        rows.performItemClick(row(lv, 0), rows.getHeaderViewsCount(), 0);
        assertEquals("4", nextStarted(deals).getStringExtra("type"));
    }

    @Test
    public void refundAgreedFromTheList() {
        logIn();
        RefundActivity refunds = start(RefundActivity.class);
        PullToRefreshListView lv = (PullToRefreshListView) refunds.findViewById(com.pelbevio.seller.R.id.refund_lv);
        waitFor(() -> rows(lv) == 1);
        assertEquals("申请退款", text(row(lv, 0), R.id.tvTitle));
        ListView rows = lv.getRefreshableView();
        // Tapping the request row opens it as type 3. Its agree button then opens type 5 after the
        // backend records a successful refund.
        rows.performItemClick(row(lv, 0), rows.getHeaderViewsCount(), 0);
        assertEquals("3", nextStarted(refunds).getStringExtra("type"));
        row(lv, 0).findViewById(R.id.group_btn).performClick();
        waitFor(() -> shadowOf(refunds).peekNextStartedActivity() != null);
        assertEquals("5", nextStarted(refunds).getStringExtra("type"));
        assertEquals("退款成功", status("201600008"));

        RefundActivity done = start(RefundActivity.class);
        PullToRefreshListView after = (PullToRefreshListView) done.findViewById(com.pelbevio.seller.R.id.refund_lv);
        waitFor(() -> rows(after) == 1);
        assertEquals(done.getString(R.string.refund_success), text(row(after, 0), R.id.tvTitle));
        // Position 1 is the first data row after the one header; a row showing an outcome starts
        // nothing when tapped.
        after.getRefreshableView().performItemClick(row(after, 0), 1, 0);
        assertNull(nextStarted(done));
        MainActivity main = start(MainActivity.class, new Intent().putExtra("intent", 1));
        waitFor(() -> "0".equals(text(main, R.id.tvTKNum)));
        // a row that showed an outcome, bound again to a refund request, offers an enabled agree button
        View outcome = row(after, 0);
        // The order is turned back into a request and reloaded. Handing the old outcome row to
        // getView as convertView checks that the recycled row's button comes back enabled.
        order("201600008").addProperty("status", "3");
        pull(after, false);
        waitFor(() -> "申请退款".equals(text(row(after, 0), R.id.tvTitle)));
        ListAdapter adapter = ((HeaderViewListAdapter) after.getRefreshableView().getAdapter()).getWrappedAdapter();
        assertTrue(adapter.getView(0, outcome, after.getRefreshableView()).findViewById(R.id.group_btn).isEnabled());
        // a failed load-more is asked again; the next page comes below where the list was
        for (int i = 0; i < 11; i++) {
            // 11 copies plus the original give 12 refund rows, so the first page shows 10 and a
            // load-more shows 12.
            server.data().getAsJsonArray("orders").add(order("201600008").deepCopy());
        }
        pull(after, false);
        waitFor(() -> rows(after) == 10);
        pullFailing(after);
        pull(after, true);
        waitFor(() -> rows(after) == 12);
        assertTrue(after.getRefreshableView().getFirstVisiblePosition() > 0);
    }

    /** Pulls up while the backend can't be reached: the list stops refreshing. */
    private void pullFailing(PullToRefreshListView lv) {
        unreachable(true);
        pull(lv, true);
        waitFor(() -> true);
        unreachable(false);
        // A load that fails must still end the refresh, or the list would stay in its refreshing
        // state.
        assertFalse(lv.isRefreshing());
    }

    /** Drags the list down (from its top) or up (at its end) far enough to refresh, as a finger would. */
    private static void pull(PullToRefreshListView lv, boolean up) {
        ListView list = lv.getRefreshableView();
        // Up selects the last data row (count minus footers minus one), so the list sits at its
        // end; down selects the top.
        list.setSelection(up ? list.getCount() - list.getFooterViewsCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float x = lv.getWidth() / 2f;
        float y = lv.getHeight() / 2f;
        // Twenty moves of 60 px drag the finger 1200 px from the centre, upward when negative.
        // Each move is stamped 10 ms after the last.
        float step = up ? -60 : 60;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + 20 * step, 0));
        // The one-second idle lets the refresh and the load it starts run before the caller checks
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int rows(PullToRefreshListView lv) {
        ListAdapter adapter = lv.getRefreshableView().getAdapter();
        // The adapter is null before the first load, which counts as 0 rows. Otherwise the
        // HeaderViewListAdapter is unwrapped so that the header and footer are not counted.
        return adapter == null ? 0 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
    }

    /** The shown row of the item at index i (the pull header comes first). */
    private static View row(PullToRefreshListView lv, int i) {
        ListView list = lv.getRefreshableView();
        // Children exist only for visible rows: with one header and the first visible position at
        // 0, item 0 is child 1. getChildAt returns null for an item scrolled off.
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    private void taken(String no, long seconds) {
        // Taken times are epoch seconds, the same unit that midnight() returns.
        order(no).addProperty("taken", seconds);
    }

    private static long midnight() {
        // Today's local midnight in the default time zone, turned from milliseconds into seconds.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis() / 1000;
    }

    /** Lets the countdown thread tick and the screen's one-second redraw run. */
    private static void pause(long millis) {
        try {
            // The real sleep gives the countdown thread time to tick. The looper is then idled for
            // the same span so the redraws it posted run too.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String buttonText(ViewGroup list, int i) {
        return rowText(list, i, R.id.group_btn);
    }

    private static View rowOf(ViewGroup list, int i) {
        // Indexes are direct children of the list, not adapter positions.
        return list.getChildAt(i);
    }

    private static String rowText(ViewGroup list, int i, int id) {
        View row = rowOf(list, i);
        // A missing row gives null, so callers that compare with a literal's equals simply keep
        // waiting instead of throwing.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }
}
