/*
 * Checks the order-detail screen for each order type, its grab, picking and refund actions, and
 * the picking-info screen under Robolectric, against the backend data the base class serves.
 * Orders are opened through open(), which waits until the shown order number matches, so later
 * assertions read loaded details. Each action is checked both on screen and in the backend's order
 * record through status() and order(). The black result dialogs are read with blackDialogText once
 * the action has run.
 */
package com.pelbevio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbevio.seller.activity.ChooseMarkiActivity;
import com.pelbevio.seller.activity.DistributionActivity;
import com.pelbevio.seller.activity.MainActivity;
import com.pelbevio.seller.activity.OrderInfoActivity;
import com.pelbevio.seller.activity.PickingInfo;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.base.view.CommonDialogByBlack;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Order detail (types 0 to 6 and their actions) and picking and choosing a delivery man. */
public class OrderDetailTest extends AppTestBase {

    @Test
    public void eachTypeShowsItsStateSumsAndActions() {
        logIn();
        // type, order, state title, bottom bar shown, confirm text, third label
        Object[][] types = {
            {"0", "201600001", R.string.hava_pay, true, R.string.ljqd, R.string.fksj},
            {"1", "201600003", R.string.wait_picking, true, R.string.ljph, R.string.fksj},
            {"2", "201600005", R.string.already_send, true, R.string.ljqs, R.string.psy},
            {"3", "201600008", null, true, null, R.string.fksj},
            {"4", "201600006", R.string.successful_trade, false, null, R.string.psy},
            {"5", "201600008", R.string.refund_success, false, null, R.string.psy},
            {"6", "201600008", R.string.refuse_refund, false, null, R.string.psy},
        };
        // A null state title (type 3) or confirm text means that field is not checked. The type
        // string is passed as the assertion message, so a visibility failure names the type.
        for (Object[] t : types) {
            OrderInfoActivity info = open((String) t[0], (String) t[1], null);
            if (t[2] != null) {
                assertEquals(info.getString((Integer) t[2]), text(info, R.id.tv_type));
            }
            assertEquals(t[0].toString(), t[3], info.findViewById(R.id.rel_bottom).getVisibility() == View.VISIBLE);
            if (t[4] != null) {
                assertEquals(info.getString((Integer) t[4]), text(info, R.id.confirm));
            }
            assertEquals(info.getString((Integer) t[5]), text(info, R.id.tv_3));
        }
        // Only types 5 and 6 are opened again here, because the fourth label is what tells a
        // refunded amount from an unrefunded one.
        assertEquals("已退款金额", text(open("5", "201600008", null), R.id.tv_4));
        assertEquals("未退款金额", text(open("6", "201600008", null), R.id.tv_4));
        // For type 4 the third value joins the delivery man's name and phone with a tab.
        assertEquals("刘师傅\t13700000002", text(open("4", "201600006", null), R.id.tv_values3));

        OrderInfoActivity grab = open("0", "201600001", null);
        assertEquals("李女士", text(grab, R.id.tvConsignee));
        assertEquals("朝阳区光华路9号", text(grab, R.id.tvAddress));
        // Worked sum: 35.50 total - 2.00 discount + 5.00 delivery = 38.50 final.
        assertEquals("￥35.50", text(grab, R.id.tvTotalMoney));
        assertEquals("￥2.00", text(grab, R.id.tvFavMoney));
        assertEquals("￥5.00", text(grab, R.id.tvDistributionMoney));
        assertEquals("￥38.50", text(grab, R.id.tvEndMoney));
        ListView products = (ListView) grab.findViewById(R.id.lv_product);
        assertEquals(2, products.getAdapter().getCount());
        assertEquals("海苔脆片", text(products.getAdapter().getView(0, null, products), R.id.tvProductName));
        assertEquals("x2", text(products.getAdapter().getView(0, null, products), R.id.tvProductCount));

        // from a turnover list the order is only shown
        assertEquals(View.GONE, open("1", "201600003", "1").findViewById(R.id.confirm).getVisibility());
    }

    @Test
    public void pickingSendsByMallsendOrThroughTheChosenCourier() {
        logIn();
        // its details failed to come: confirm does nothing
        unreachable(true);
        OrderInfoActivity failed = start(OrderInfoActivity.class, new Intent().putExtra("type", "1").putExtra("orderNo", "201600004"));
        waitFor(() -> true);
        unreachable(false);
        failed.findViewById(R.id.confirm).performClick();
        waitFor(() -> true);
        assertEquals("11", status("201600004"));
        // Opened normally, this order is sent without a courier: status becomes 2 and no courier
        // is recorded.
        OrderInfoActivity own = open("1", "201600004", null);
        own.findViewById(R.id.confirm).performClick();
        waitFor(() -> "2".equals(status("201600004")));
        assertFalse(order("201600004").has("courier"));
        assertEquals("已派送", blackDialogText());
        Intent home = awaitStarted(own);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The screen returns to the main activity with intent extra 1, the value that opens the
        // orders tab.
        assertEquals(1, home.getIntExtra("intent", 0));

        // Confirming this order opens the courier chooser instead of sending it at once.
        OrderInfoActivity info = open("1", "201600003", null);
        info.findViewById(R.id.confirm).performClick();
        Intent choose = awaitStarted(info);
        assertEquals(ChooseMarkiActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("201600003", choose.getStringExtra("orderNo"));
        ChooseMarkiActivity chooser = start(ChooseMarkiActivity.class, choose);
        ListView men = (ListView) chooser.findViewById(R.id.lvEmployee);
        assertEquals(2, men.getAdapter().getCount());
        View second = men.getAdapter().getView(1, null, men);
        assertEquals("刘师傅", text(second, R.id.tvName));
        // Tapping the second row assigns that courier (id 1002) and sets status 2, then returns to
        // the main screen.
        men.performItemClick(second, 1, 1);
        waitFor(() -> "2".equals(status("201600003")));
        assertEquals("1002", order("201600003").get("courier").getAsString());
        assertEquals("已派送", blackDialogText());
        assertEquals(MainActivity.class.getName(), awaitStarted(chooser).getComponent().getClassName());
    }

    @Test
    public void refundRefusedWithItsReason() {
        logIn();
        OrderInfoActivity info = open("3", "201600008", null);
        // The first dialog is cancelled, which closes it and leaves the status at 3.
        info.findViewById(R.id.cancel).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.cancel).performClick();
        assertFalse(ask.isShowing());
        assertEquals("3", status("201600008"));

        info.findViewById(R.id.cancel).performClick();
        // The reason typed here is stored as refuseReason; the screen then shows the refused title
        // and hides its bottom bar.
        Dialog refuse = ShadowDialog.getLatestDialog();
        ((EditText) refuse.findViewById(R.id.etContent)).setText("商品已签收且无破损");
        refuse.findViewById(R.id.confirm).performClick();
        waitFor(() -> "拒绝退款".equals(status("201600008")));
        assertEquals("商品已签收且无破损", order("201600008").get("refuseReason").getAsString());
        waitFor(() -> !refuse.isShowing());
        assertEquals(info.getString(R.string.refuse_refund), text(info, R.id.tv_type));
        assertEquals(View.GONE, info.findViewById(R.id.rel_bottom).getVisibility());
    }

    @Test
    public void pickingListShowsTheOrdersProducts() {
        logIn();
        DistributionActivity toPick = start(DistributionActivity.class);
        ListView rows = ((PullToRefreshListView) toPick.findViewById(R.id.lv_distribution)).getRefreshableView();
        // The row used is the child right after the headers plus one, so the wait requires that
        // child to exist before it is read.
        waitFor(() -> rows.getChildCount() > rows.getHeaderViewsCount() + 1);
        Button pick = (Button) rows.getChildAt(rows.getHeaderViewsCount() + 1).findViewById(R.id.group_btn);
        assertEquals(toPick.getString(R.string.picking), pick.getText().toString());
        pick.performClick();
        Intent picking = awaitStarted(toPick);
        assertEquals(PickingInfo.class.getName(), picking.getComponent().getClassName());

        PickingInfo info = start(PickingInfo.class, picking);
        assertEquals(View.GONE, info.findViewById(R.id.send_product).getVisibility());
        assertEquals("2", text(info, R.id.tvTotalCount));
        // Worked sum: 25.80 goods + 5.00 delivery = 30.80 total for 2 items.
        assertEquals("25.80", text(info, R.id.tvTotalMoney));
        assertEquals("￥5.00", text(info, R.id.tvDeliveryMoney));
        assertEquals("￥30.80", text(info, R.id.tvMoney));
        ListView products = (ListView) info.findViewById(R.id.product_list);
        waitFor(() -> products.getChildCount() == 2);
        assertEquals("黄油曲奇", text(products.getChildAt(1), R.id.tvProductName));
        CheckBox all = (CheckBox) info.findViewById(R.id.cbAll);
        // Checking both rows checks cbAll, and unchecking one clears it. Clicking cbAll then
        // checks the rows again, and the 100 ms idle lets the rows redraw before they are read.
        for (int i = 0; i < 2; i++) {
            products.getChildAt(i).findViewById(R.id.cbSelect).performClick();
        }
        assertTrue(all.isChecked());
        products.getChildAt(0).findViewById(R.id.cbSelect).performClick();
        assertFalse(all.isChecked());
        all.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(((CheckBox) products.getChildAt(0).findViewById(R.id.cbSelect)).isChecked());
        // opened without the order's details, the screen stays up
        start(PickingInfo.class, new Intent().putExtra("type", "1")).findViewById(R.id.cbAll).performClick();
    }

    /**
     * A null turnover means the order was not opened from a turnover list. The wait on the shown
     * order number makes sure the details have loaded before the caller reads them.
     */
    private OrderInfoActivity open(String type, String orderNo, String turnover) {
        OrderInfoActivity info = start(OrderInfoActivity.class, new Intent().putExtra("type", type)
                .putExtra("orderNo", orderNo).putExtra("turnover", turnover));
        waitFor(() -> orderNo.equals(text(info, R.id.tv_values1)));
        return info;
    }

    private static String blackDialogText() {
        // The dialog appears only after the backend answers the action, so the method waits for a
        // CommonDialogByBlack before reading its message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialogByBlack);
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.message), 0);
    }
}
