/*
 * Covers the seller's mine tab and the screens it leads to: personal data, messages, feedback,
 * evaluation, authentication and H5 pages, each checked against what the local backend serves or
 * stores. openMain logs in and waits until the workbench has stored the balance, so the mine tab
 * has its data. The small helpers click a view and return the started intent or its class, or read
 * a title or a list row. Most tests start the next screen themselves, because Robolectric only
 * records the intents that clicks fire.
 */
package com.pelbevio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbevio.seller.activity.AccountManagerActivity;
import com.pelbevio.seller.activity.AuthenticationResult;
import com.pelbevio.seller.activity.CommonH5Activity;
import com.pelbevio.seller.activity.DeliveryManageActivity;
import com.pelbevio.seller.activity.EvaluationActivity;
import com.pelbevio.seller.activity.FeedBackActivity;
import com.pelbevio.seller.activity.MainActivity;
import com.pelbevio.seller.activity.MerchantsAuthentication;
import com.pelbevio.seller.activity.MerchantsAuthenticationNext;
import com.pelbevio.seller.activity.MessageActivity;
import com.pelbevio.seller.activity.PersonalData;
import com.pelbevio.seller.activity.UpdatePhoneActivity;
import com.pelbevio.seller.activity.WithdrawActivity;
import com.pelbevio.seller.utils.JcwSellerHelper;
import com.pelbevio.seller.utils.SharedPreferencesUtils;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Mine tab, personal data, messages, feedback, evaluation, authentication, H5 pages. */
public class MineTest extends AppTestBase {

    /**
     * Text of the screen's title bar.
     */
    private static String title(Activity activity) {
        return text(activity, R.id.titleBarText);
    }

    /**
     * Clicks the view and returns the class name of the activity it started; nextStarted removes
     * that intent, so successive calls each see only their own click.
     */
    private static String opened(Activity from, int id) {
        from.findViewById(id).performClick();
        return nextStarted(from).getComponent().getClassName();
    }

    /** Logs in and shows the main screen, whose workbench saves the shop's name, image and balance. */
    private MainActivity openMain() {
        logIn();
        MainActivity main = start(MainActivity.class);
        // Loops until the withdrawable balance preference is non-empty, which is how the test
        // knows the workbench has finished loading.
        waitFor(() -> !SharedPreferencesUtils.getInstence().getString("can_withdraw_money").isEmpty());
        return main;
    }

    /**
     * Every mine-tab entry starts its own screen, and clearing the cache deletes the work
     * directory's image folder.
     */
    @Test
    public void mineEntriesOpenTheirScreensAndCleanCacheEmptiesWorkDir() throws Exception {
        MainActivity main = openMain();
        // Robolectric's TabHost shadow keeps no clickable tab strip: switch as a tab click does
        ((TabHost) main.findViewById(R.id.tabHost)).setCurrentTab(3);
        // The mine fragment's views exist only after the tab switch has run on the looper.
        waitFor(() -> main.findViewById(R.id.linUserDate) != null);
        assertEquals("好味小吃铺", text(main, R.id.tvShopName));
        assertEquals("1580.50", text(main, R.id.tvWithdrawMoney));
        assertEquals(PersonalData.class.getName(), opened(main, R.id.linUserDate));
        assertEquals(AccountManagerActivity.class.getName(), opened(main, R.id.llAccountManager));
        assertEquals(WithdrawActivity.class.getName(), opened(main, R.id.btWithdraw));
        assertEquals(MessageActivity.class.getName(), opened(main, R.id.llMessage));
        assertEquals(DeliveryManageActivity.class.getName(), opened(main, R.id.lin_delivery_manage));
        // The state icon opens the first authentication screen.
        assertEquals(MerchantsAuthentication.class.getName(), opened(main, R.id.ivState));
        assertEquals(FeedBackActivity.class.getName(), opened(main, R.id.lin_feedback));
        assertEquals(UpdatePhoneActivity.class.getName(), opened(main, R.id.lin_update_phone));

        File cached = new File(JcwSellerHelper.getWorkDir(), "img/a.png");
        // mkdirs returns false when the folder already exists, so this holds only if img did not
        // exist before the test.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        main.findViewById(R.id.linear_clean_cache).performClick();
        // Clearing the cache removes both the file and its img folder.
        assertFalse(cached.exists() || cached.getParentFile().exists());
        assertEquals("清除缓存成功", latestToast());
    }

    /**
     * Save stays disabled until the shop name really changes, and saving updates the backend's
     * seller.
     */
    @Test
    public void personalDataSavesChangedShopName() {
        openMain();
        PersonalData data = start(PersonalData.class);
        // Shop name and phone come from the logged-in seller.
        assertEquals("好味小吃铺", text(data, R.id.edit_sname));
        assertEquals(MOBILE, text(data, R.id.tvPhoneNumber));
        ImageView head = (ImageView) data.findViewById(R.id.head);
        // Loops until the head shows a 48-px-wide bitmap, meaning the backend's image has loaded.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 48);
        View save = data.findViewById(R.id.btn_save);
        assertFalse(save.isEnabled());
        type(data, R.id.edit_sname, " ");
        // A name of only a space keeps save disabled, just as the unchanged name does.
        assertFalse(save.isEnabled());
        type(data, R.id.edit_sname, "好味小吃铺二店");
        assertTrue(save.isEnabled());
        save.performClick();
        waitFor(data::isFinishing);
        assertEquals(data.getString(R.string.update_success), latestToast());
        assertEquals("好味小吃铺二店", seller().get("shopName").getAsString());
        // The update request carried the seller's mobile.
        assertEquals(MOBILE, server.lastParams().get("mobile"));
    }

    /** Title and read state of a message row as the list shows it. */
    private static String row(ListView list, int position) {
        // getView with a null convertView builds the row from the adapter's current data.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tvTitle)).getText() + " "
                + ((TextView) row.findViewById(R.id.title_state)).getText();
    }

    /**
     * Messages list by kind, opening one marks it read both on screen and in the backend, and
     * clean empties the list.
     */
    @Test
    public void messagesListByKindMarkReadAndClean() {
        logIn();
        MessageActivity messages = start(MessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.lv_info);
        // The adapter is null until the first reply arrives, so it is checked before its count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("系统公告 未读", row(list, 0));
        assertEquals("新功能上线 已读", row(list, 1));
        // Clicking position 0 marks that message read; the backend's first message then has status
        // 1.
        list.performItemClick(null, 0, 0);
        waitFor(() -> row(list, 0).equals("系统公告 已读"));
        assertEquals(1, server.data().getAsJsonArray("messages").get(0).getAsJsonObject().get("status").getAsInt());

        // The withdrawal filter reloads the list with that kind's messages.
        messages.findViewById(R.id.withdrawal_info).performClick();
        waitFor(() -> row(list, 0).startsWith("提现到账"));
        assertEquals("提现申请 已读", row(list, 1));
        messages.findViewById(R.id.order_info).performClick();
        waitFor(() -> row(list, 0).startsWith("新订单"));
        assertEquals("退款申请 未读", row(list, 1));
        messages.findViewById(R.id.tvClean).performClick();
        // Clean empties the adapter at once, without waiting for the backend.
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Submit stays disabled for empty or whitespace-only content, and a real message is stored in
     * the backend's feedback list.
     */
    @Test
    public void feedbackNeedsContentAndReachesBackend() {
        logIn();
        FeedBackActivity feedback = start(FeedBackActivity.class);
        View submit = feedback.findViewById(R.id.btSubmit);
        assertFalse(submit.isEnabled());
        type(feedback, R.id.etContent, "   ");
        assertFalse(submit.isEnabled());
        type(feedback, R.id.etContent, "希望增加夜间配送");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), latestToast());
        assertEquals("希望增加夜间配送", server.data().getAsJsonArray("feedback").get(0).getAsJsonObject().get("content").getAsString());
    }

    /**
     * Shows the shop, its scores and five comments with their stars, and leaves the fifth slot
     * empty when only four comments exist.
     */
    @Test
    public void evaluationShowsScoresAndFiveComments() {
        logIn();
        EvaluationActivity evaluation = start(EvaluationActivity.class);
        waitFor(() -> !text(evaluation, R.id.tvShopName).isEmpty());
        assertEquals("好味小吃铺", text(evaluation, R.id.tvShopName));
        assertEquals(MOBILE, text(evaluation, R.id.tvPhone));
        assertEquals("4.2", text(evaluation, R.id.tvTop));
        assertEquals("5", text(evaluation, R.id.tvProductPj));
        assertEquals("4.8", text(evaluation, R.id.tvServicePj));
        assertEquals("98%", text(evaluation, R.id.tvSendPj));
        int[] comments = {R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour, R.id.tvFive};
        int[] ratings = {R.id.rb_one, R.id.rb_two, R.id.rb_three, R.id.rb_four, R.id.rb_five};
        String[] expected = {"味道很正宗,送货快", "包装完好,下次还来", "曲奇有点碎了", "配送员态度很好", "价格实惠"};
        // Entry i of each of the four arrays belongs to the same comment.
        float[] stars = {5, 5, 3, 4, 4};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], text(evaluation, comments[i]));
            assertEquals(stars[i], ((RatingBar) evaluation.findViewById(ratings[i])).getRating(), 0.01);
        }
        // a shop with fewer than five comments
        server.data().getAsJsonObject("evaluation").getAsJsonArray("comments").remove(4);
        // A new screen is opened after the backend's fifth comment was removed.
        EvaluationActivity four = start(EvaluationActivity.class);
        waitFor(() -> !text(four, R.id.tvShopName).isEmpty());
        // With four comments the fifth view stays empty.
        assertEquals("配送员态度很好|", text(four, R.id.tvFour) + "|" + text(four, R.id.tvFive));
    }

    /**
     * The authentication screens follow one another through their next buttons, without logging
     * in.
     */
    @Test
    public void authenticationScreensInTurn() {
        MerchantsAuthentication first = start(MerchantsAuthentication.class);
        assertEquals(first.getString(R.string.customer_authentication), title(first));
        MerchantsAuthenticationNext second = start(MerchantsAuthenticationNext.class, nextIntent(first, R.id.btnNext));
        assertEquals(first.getString(R.string.customer_authentication), title(second));
        AuthenticationResult result = start(AuthenticationResult.class, nextIntent(second, R.id.btnNext));
        assertEquals(first.getString(R.string.authentication_result), title(result));
    }

    /**
     * Clicks the view and returns the intent it started, so the caller can start that screen.
     */
    private static Intent nextIntent(Activity from, int id) {
        from.findViewById(id).performClick();
        return nextStarted(from);
    }

    @Test
    public void h5PageComesFromBackend() throws Exception {
        // The page is given as a relative "Url" extra, and the title comes from the "name" extra.
        CommonH5Activity h5 = start(CommonH5Activity.class, new Intent()
                .putExtra("Url", "/h5/faq.html").putExtra("name", "常见问题"));
        assertEquals("常见问题", title(h5));
        String url = shadowOf((android.webkit.WebView) h5.findViewById(R.id.webview)).getLastLoadedUrl();
        // The relative page is loaded from the backend's port with "/jcwclient" prepended.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/jcwclient/h5/faq.html", url);
        // Fetches the same URL over real HTTP to prove the backend serves the page.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>常见问题</title>"));
        }
        // a volume key leaves the page open
        h5.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // After the volume key the activity is still not finishing.
        assertFalse(h5.isFinishing());
    }
}
