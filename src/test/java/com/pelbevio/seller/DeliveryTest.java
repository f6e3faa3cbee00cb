/*
 * Drives the courier features through Robolectric activities against the local backend, logging in
 * as the seller first through the base class's logIn. Robolectric never launches the intents a
 * click fires, so each test starts the next screen itself with the intent that nextStarted hands
 * back. Replies arrive on other threads, so every check that depends on the backend goes through
 * waitFor. The tests cover swipe-deleting and editing couriers, adding one with a picked and
 * cropped photo, the courier's own order list and signing, and the courier settings screen.
 */
package com.pelbevio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbevio.diliveryman.DeliveryOrder;
import com.pelbevio.diliveryman.DeliveryOrderInfoActivity;
import com.pelbevio.diliveryman.DeliverySetting;
import com.pelbevio.seller.activity.AddDiliverymanActivity;
import com.pelbevio.seller.activity.CommonH5Activity;
import com.pelbevio.seller.activity.DeliveryManageActivity;
import com.pelbevio.seller.activity.EditorDiliverymanActivity;
import com.pelbevio.seller.activity.FeedBackActivity;
import com.pelbevio.seller.activity.MainActivity;
import com.pelbevio.seller.activity.ModifyLoginPwd;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.base.view.CommonDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Delivery men and the delivery man's screens. */
public class DeliveryTest extends AppTestBase {

    /**
     * Walks from the seller's mine tab to the courier list, swipes the second row open to delete
     * it, then edits the remaining courier and checks that the list shows the new name.
     */
    @Test
    public void deliveryMenListSwipeToDeleteAndEdit() {
        logIn();
        MainActivity main = start(MainActivity.class);
        ((FragmentTabHost) main.findViewById(R.id.tabHost)).setCurrentTab(3);
        // Switching tabs only queues fragment work; idling the main looper runs it, so
        // lin_delivery_manage exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.lin_delivery_manage).performClick();
        // The click only recorded an intent, so the manage screen is built here from that intent.
        DeliveryManageActivity manage = start(DeliveryManageActivity.class, nextStarted(main));
        ListView list = (ListView) manage.findViewById(R.id.lv_delivery_manage);
        // Two rows means the backend's courier list has been delivered to the adapter.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Advances the looper clock 100 ms so that delayed posts, such as row layout, run before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("张师傅|1001|刘师傅", text(list.getChildAt(0), R.id.tvName) + "|" + text(list.getChildAt(0), R.id.tvNo)
                + "|" + text(list.getChildAt(1), R.id.tvName));
        // Centre pixel of the default image; center casts to BitmapDrawable, so both drawables
        // must be bitmaps.
        int placeholder = center(manage.getDrawable(R.drawable.defaultimage));
        // Loops until the second row's head image no longer shows the placeholder colour at its
        // centre, meaning the downloaded picture has replaced it.
        waitFor(() -> center(((ImageView) list.getChildAt(1).findViewById(R.id.ivHead)).getDrawable()) != placeholder);

        ViewGroup row = (ViewGroup) list.getChildAt(1);
        // The finger goes down 20 px in from the list's right edge, at the vertical middle of the
        // second row.
        float x = list.getWidth() - 20, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Every event shares downTime t, so the list treats them as a single gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            // Ten moves, 20 ms and 25 px apart: at k = 10 the finger is at x - 250, 200 ms after
            // the down event.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, x - k * 25, y, 0));
        }
        // The up event lands where the last move ended, 400 ms after the gesture began.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x - 250, y, 0));
        // Gives the row's settle scroll 500 ms of looper time to finish before its offset is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The row's second child holds the swipe menu, and that menu's first child is the delete
        // label.
        TextView delete = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        // A scroll equal to the delete label's width means the row slid just far enough to show
        // the whole button.
        assertEquals(delete.getWidth(), row.getScrollX());
        delete.performClick();
        waitFor(() -> "删除配送员成功!".equals(latestToast()));
        assertEquals(1, list.getAdapter().getCount());
        // The deleted courier's mobile is no longer found in the backend's couriers list.
        assertEquals(null, courier("mobile", "13700000002"));

        // After the deletion the only row left, at position 0, is the first courier.
        list.getChildAt(0).findViewById(R.id.ivEdit).performClick();
        Intent edit = nextStarted(manage);
        EditorDiliverymanActivity editor = start(EditorDiliverymanActivity.class, edit);
        // The editor opens prefilled with that courier's name, number, mobile and remarks.
        assertEquals("张师傅|1001|13700000001|早班", text(editor, R.id.editor_name) + "|" + text(editor, R.id.editor_num)
                + "|" + text(editor, R.id.editor_contactway) + "|" + text(editor, R.id.editor_remark));
        type(editor, R.id.editor_name, "张大师傅");
        type(editor, R.id.editor_remark, "全天");
        editor.findViewById(R.id.editor_dm_save).performClick();
        // The editor finishes only after its save request has been answered.
        waitFor(editor::isFinishing);
        assertEquals("全天", courier("name", "张大师傅").get("remarks").getAsString());
        // Robolectric does not pass results back to the caller, so the editor's result code is
        // handed to the manage screen here, which makes it reload.
        shadowOf(manage).receiveResult(edit, shadowOf(editor).getResultCode(), null);
        // getView with a null convertView builds a fresh row from the adapter's data, so the check
        // does not depend on the ListView laying itself out again.
        waitFor(() -> text(list.getAdapter().getView(0, null, list), R.id.tvName).equals("张大师傅"));
    }

    /**
     * Save is refused while the mobile is empty; the head image goes through a pick intent and
     * then a crop intent; and a filled-in mobile adds the courier.
     */
    @Test
    public void addDeliveryManRefusesEmptyMobileShowsPhotoAndAdds() {
        logIn();
        DeliveryManageActivity manage = start(DeliveryManageActivity.class);
        manage.findViewById(R.id.linAddDelivery).performClick();
        AddDiliverymanActivity add = start(AddDiliverymanActivity.class, nextStarted(manage));
        add.findViewById(R.id.add_dm_save).performClick();
        assertEquals("请填写电话号码", latestToast());
        // The refused save leaves the screen open.
        assertFalse(add.isFinishing());

        add.findViewById(R.id.head).performClick();
        Intent pick = nextStarted(add);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Answering the pick with a content uri makes the screen start a crop intent for that same
        // uri.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = nextStarted(add);
        assertEquals(picked, crop.getData());
        Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // The crop result carries its bitmap in the "data" extra; assertSame shows the head view
        // displays that very bitmap object.
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, ((BitmapDrawable) ((ImageView) add.findViewById(R.id.head)).getDrawable()).getBitmap());

        type(add, R.id.edit_contactway, "1");
        type(add, R.id.edit_contactway, "");
        // Typing and then clearing the mobile leaves save disabled, so emptying the field switches
        // the button off again.
        assertFalse(add.findViewById(R.id.add_dm_save).isEnabled());
        type(add, R.id.edit_contactway, "13700000009");
        add.findViewById(R.id.add_dm_save).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功！", latestToast());
        // The backend stored the new courier with seller "1".
        assertEquals("1", courier("mobile", "13700000009").get("seller").getAsString());
    }

    /**
     * The courier opens his only order, reads its details and signs it; then a row signed twice in
     * a row must disappear on its own.
     */
    @Test
    public void deliveryManOpensHisOrderAndDeliversIt() throws InterruptedException {
        logIn();
        // Launcher intent limited to this package, so only the app's own entry activities match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The second launcher entry the package manager resolves must be the courier's order list.
        assertEquals(DeliveryOrder.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(1).activityInfo.name);
        DeliveryOrder orders = start(DeliveryOrder.class, launch);
        ListView list = (ListView) orders.findViewById(R.id.lvDelivery);
        // One row means the courier's order list has arrived.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("朝阳区呼家楼北街6号|6份|￥38.00", text(row, R.id.tvAdress) + "|" + text(row, R.id.tvCount) + "|"
                + text(row, R.id.tvPrice));

        // Clicking position 0 fires the intent for the order's detail screen.
        list.performItemClick(row, 0, 0);
        DeliveryOrderInfoActivity info = start(DeliveryOrderInfoActivity.class, nextStarted(orders));
        // The order number appears only once the detail reply has been applied.
        waitFor(() -> text(info, R.id.tv_values1).length() > 0);
        // The courier's name and mobile share one view, separated by a tab.
        assertEquals("已发货|201600005|张师傅\t13700000001|吴先生|￥38.00|立即签收", text(info, R.id.tv_type) + "|"
                + text(info, R.id.tv_values1) + "|" + text(info, R.id.tv_values3) + "|" + text(info, R.id.tvConsignee) + "|"
                + text(info, R.id.tvEndMoney) + "|" + text(info, R.id.confirm));
        ListView products = (ListView) info.findViewById(R.id.lv_product);
        View product = products.getAdapter().getView(0, null, products);
        assertEquals("香辣蟹x6", text(product, R.id.tvProductName) + text(product, R.id.tvProductCount));

        info.findViewById(R.id.confirm).performClick();
        waitFor(info::isFinishing);
        // Signing shows a dialog, and the backend's order status becomes "20".
        assertEquals("签收成功", text(ShadowDialog.getLatestDialog().findViewById(R.id.message)));
        assertEquals("20", order("201600005").get("status").getAsString());

        // signing one row twice within two seconds drops that order only
        order("201600006").addProperty("status", "2");
        // Putting two more orders into status "2" makes a freshly opened list show exactly two
        // rows.
        order("201600007").addProperty("status", "2");
        ListView two = (ListView) start(DeliveryOrder.class).findViewById(R.id.lvDelivery);
        waitFor(() -> two.getAdapter().getCount() == 2);
        // The second row's address is kept to prove later that this order is the one that stayed.
        String other = text(two.getAdapter().getView(1, null, two), R.id.tvAdress);
        // The sign button inside the first row.
        View sign = two.getAdapter().getView(0, null, two).findViewById(R.id.group_btn);
        sign.performClick();
        sign.performClick();
        // Thread.sleep lets real time pass, unlike looper idling, so anything measured on the wall
        // clock over two seconds has run out before the list is checked.
        Thread.sleep(2500);
        waitFor(() -> two.getAdapter().getCount() < 2);
        // The only row left is the order that was not signed.
        assertEquals(other, text(two.getAdapter().getView(0, null, two), R.id.tvAdress));
    }

    /**
     * Each courier setting entry starts its own screen or page, and the update check shows the
     * backend's version notes in a dialog.
     */
    @Test
    public void deliverySettingsOpenScreensPagesAndVersionNotes() {
        logIn();
        DeliveryOrder orders = start(DeliveryOrder.class);
        // The settings screen is reached from the right icon in the order list's title bar.
        orders.findViewById(R.id.title_bar).findViewById(R.id.titleBarRightIcon).performClick();
        DeliverySetting setting = start(DeliverySetting.class, nextStarted(orders));
        setting.findViewById(R.id.linLoginPwd).performClick();
        // nextStarted removes the intent it returns, so each check sees only the click just before
        // it.
        assertEquals(ModifyLoginPwd.class.getName(), nextStarted(setting).getComponent().getClassName());
        setting.findViewById(R.id.llFeedBack).performClick();
        assertEquals(FeedBackActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
        setting.findViewById(R.id.llDeal).performClick();
        // The agreement entry passes its page as a relative "Url" extra.
        assertEquals("/h5/agreement.html", nextStarted(setting).getStringExtra("Url"));
        setting.findViewById(R.id.lin_cjwt).performClick();
        CommonH5Activity faq = start(CommonH5Activity.class, nextStarted(setting));
        assertEquals("常见问题", text(faq.findViewById(R.id.title_bar), R.id.titleBarText));
        assertEquals(System.getProperty("jcw.server") + "/jcwclient/h5/faq.html",
                shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());

        setting.findViewById(R.id.llUpdate).performClick();
        // The version check answers asynchronously, so the test waits until the newest dialog is a
        // CommonDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("检测更新", text(update, R.id.title));
        // Each line of the version notes is on a separate line of the message.
        assertEquals("新版本2.0.0\n优化抢单速度\n修复已知问题", text(update, R.id.message));
    }

    /**
     * First courier in the backend whose field key equals value, or null if there is none.
     */
    private JsonObject courier(String key, String value) {
        return find("couriers", key, value);
    }

    /**
     * Searches the dialog's decor view, because text(View, int) only looks inside the view it is
     * given.
     */
    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }
}
