/*
 * Checks MainActivity's tabs and the workbench screen. The first test reads each of the four tab
 * specs through Robolectric's TabHost shadow and compares the indicator's title and icon resource.
 * It also checks that the "intent" extra picks the starting tab and that the back key asks for
 * confirmation before quitting. The second test waits for the shop data to fill the workbench and
 * checks the values saved in SharedPreferencesUtils. It then checks which activity, and which type
 * extra, each tile starts.
 */
package com.pelbevio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelbevio.seller.activity.DistributionActivity;
import com.pelbevio.seller.activity.EvaluationActivity;
import com.pelbevio.seller.activity.GrabOrderActivity;
import com.pelbevio.seller.activity.MainActivity;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.constant.ConstantUtils;
import com.pelbevio.seller.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

/** Main tabs and workbench. */
public class WorkbenchTest extends AppTestBase {

    @Test
    public void tabsSwitchOpenOrdersAndBackAsksToQuit() {
        logIn();
        MainActivity main = start(MainActivity.class);
        // Robolectric's TabHost shadow keeps the tab specs (and their indicator views) itself.
        TabHost host = (TabHost) main.findViewById(R.id.tabHost);
        ShadowTabHost tabs = Shadow.extract(host);
        int[] titles = {R.string.workbench, R.string.order, R.string.product, R.string.mine};
        int[] icons = {R.drawable.main_buttom_workbench_selector, R.drawable.main_buttom_order_selector,
                R.drawable.main_buttom_live_selector, R.drawable.main_buttom_user_selector};
        for (int i = 0; i < titles.length; i++) {
            int title = titles[i];
            // Tab specs are looked up by tag, which is the tab's title string. The titles and
            // icons arrays pair up by index.
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag(main.getString(title)));
            View indicator = spec.getIndicatorAsView();
            assertEquals(main.getString(title), ((TextView) indicator.findViewById(R.id.buttonTitle)).getText().toString());
            Drawable icon = ((ImageView) indicator.findViewById(R.id.buttonIcon)).getDrawable();
            // getCreatedFromResId identifies which selector drawable the icon was inflated from.
            assertEquals(icons[i], Shadows.shadowOf(icon).getCreatedFromResId());
        }
        assertEquals(0, host.getCurrentTab());
        assertNotNull(main.findViewById(R.id.tvDName));
        host.setCurrentTab(3);
        // The mine tab's content appears after the switch, so the test waits for btn_Exit_Login
        // and does not look it up at once.
        waitFor(() -> main.findViewById(R.id.btn_Exit_Login) != null);

        // The "intent" extra set to 1 makes a new MainActivity open on the orders tab.
        MainActivity orders = start(MainActivity.class, new Intent().putExtra("intent", 1));
        waitFor(() -> orders.findViewById(R.id.tvOrderNum) != null);
        assertEquals(1, ((TabHost) orders.findViewById(R.id.tabHost)).getCurrentTab());

        // onKeyDown is called directly. The app must answer with a confirmation dialog rather than
        // closing.
        orders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("确定退出应用吗?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button only dismisses the dialog, so the activity must not be finishing
        // afterwards.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !ask.isShowing());
        assertFalse(orders.isFinishing());
    }

    @Test
    public void workbenchShowsShopAndOpensTiles() {
        logIn();
        MainActivity main = start(MainActivity.class);
        TextView name = (TextView) main.findViewById(R.id.tvDName);
        ImageView image = (ImageView) main.findViewById(R.id.ivImage);
        int placeholder = center(main.getDrawable(R.drawable.defaultimage));
        // The shop data arrives after start, so the counts are read only once the shop name has
        // appeared.
        waitFor(() -> "好味小吃铺".equals(name.getText().toString()));
        assertEquals("2", text(main, R.id.tvGrabOrderCount));
        assertEquals("2", text(main, R.id.tvGetOrder));
        assertEquals("6", text(main, R.id.tvProductCount));
        assertEquals("126", text(main, R.id.tvFavoriteCount));
        assertEquals("4.2", text(main, R.id.tvEvaluate));
        assertEquals("160.80", text(main, R.id.tvWeekMoney));
        assertEquals("1580.50", text(main, R.id.tvWithdrawMoney));
        waitFor(() -> center(image.getDrawable()) != placeholder);
        // The workbench must also save the shop name, the image URL and the withdrawable amount in
        // the shared preferences.
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstence();
        assertEquals("好味小吃铺", prefs.getString(ConstantUtils.SHOP_NAME));
        assertTrue(prefs.getString(ConstantUtils.IMG_URL).endsWith("/jcwclient/img/shop1.png"));
        assertEquals("1580.50", prefs.getString(ConstantUtils.CAN_WITHDRAW_MONEY));

        main.findViewById(R.id.llGrabOrder).performClick();
        assertEquals(GrabOrderActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Each turnover tile pairs by index with the type extra the app must send to
        // DistributionActivity.
        int[] tiles = {R.id.ll_today_turnover, R.id.ll_yestoady_turnover, R.id.ll_week_turnover};
        String[] types = {"today", "yestoday", "week"};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent next = nextStarted(main);
            assertEquals(DistributionActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("type"));
        }
        main.findViewById(R.id.ll_evaluation).performClick();
        assertEquals(EvaluationActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
