/*
 * Drives the product screens of the seller app under Robolectric and checks both what they show
 * and the product records the server keeps. Most tests begin with productsTab, which logs in,
 * opens MainActivity on its third tab and waits for the first two-row list. They then click views,
 * wait for the list, a toast or the last request to change, and read records back through product.
 * The row helper builds item views with an offset past the header views. The names helper gathers
 * each row's tvName text, so list contents are compared as ordered name lists.
 */
package com.pelbevio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbevio.seller.activity.MainActivity;
import com.pelbevio.seller.activity.ProductDetailsItem;
import com.pelbevio.seller.activity.ProductEditorActivity;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Products tab, editor, details, search. */
public class ProductTest extends AppTestBase {

    @Test
    public void productTabShelvesUnshelvesDeletesAndOpensScreens() {
        MainActivity main = productsTab();
        ListView list = list(main);
        // The three tab labels are joined so that one assert checks every count: 2 waiting, 3 on
        // shelf and 1 sold out. This matches the two-item waiting list that productsTab waits for.
        assertEquals("待上架（2）已上架（3）已售罄（1）",
                text(main, R.id.tv_wait_sj) + text(main, R.id.tv_putaway) + text(main, R.id.tv_exhausted));
        assertEquals(Arrays.asList("麻辣小鱼", "酱牛肉"), names(list));

        // ll_sxj on a waiting row shelves the item. The row leaves this list, and record 104's
        // status becomes "1".
        row(list, 0).findViewById(R.id.ll_sxj).performClick();
        waitFor(() -> names(list).equals(Arrays.asList("酱牛肉")));
        assertEquals("1", product("104").get("status").getAsString());

        // The on-shelf tab now holds four items, with the newly shelved one last at index 3.
        // Clicking its ll_sxj sends it back, so the list drops to three and the status returns to
        // "0".
        main.findViewById(R.id.tv_putaway).performClick();
        waitFor(() -> names(list).size() == 4);
        assertEquals("麻辣小鱼", names(list).get(3));
        row(list, 3).findViewById(R.id.ll_sxj).performClick();
        waitFor(() -> names(list).size() == 3);
        assertEquals("0", product("104").get("status").getAsString());

        // Delete goes through a confirmation dialog, and only its confirm button removes record
        // 101 from the server.
        row(list, 0).findViewById(R.id.line_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除当前商品？", text(confirm.findViewById(R.id.message)));
        confirm.findViewById(R.id.confirm).performClick();
        waitFor(() -> names(list).equals(Arrays.asList("黄油曲奇", "五香豆干")));
        assertEquals(null, product("101"));

        row(list, 0).findViewById(R.id.line_editor_product).performClick();
        Intent edit = nextStarted(main);
        assertEquals(ProductEditorActivity.class.getName(), edit.getComponent().getClassName());
        // ListView positions count header views while row indexes data items only, so the header
        // count is added to reach data item 1. The details intent must carry that item's stockid.
        list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
        Intent details = nextStarted(main);
        assertEquals(ProductDetailsItem.class.getName(), details.getComponent().getClassName());
        assertEquals("5103", details.getStringExtra("stockid"));
    }

    @Test
    public void restockShowsZeroForEmptyOrLeadingZeroAndSendsOtherCounts() {
        MainActivity main = productsTab();
        ListView list = list(main);
        main.findViewById(R.id.tv_exhausted).performClick();
        waitFor(() -> names(list).equals(Arrays.asList("香辣蟹")));
        View row = row(list, 0);
        TextView stock = (TextView) row.findViewById(R.id.tv_kcnum);
        // The entries are typed one after another into the same row's restock dialog. After "" and
        // after "05", the stock view must read "0". After "20" it reads 20, and record 106 stores
        // 20.
        for (String entry : new String[] {"", "05", "20"}) {
            row.findViewById(R.id.btnChange).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edit_input_number)).setText(entry);
            dialog.findViewById(R.id.confirm).performClick();
            if (!entry.equals("20")) {
                assertEquals("0", stock.getText().toString());
            }
        }
        assertEquals("20", stock.getText().toString());
        // Waiting for the success toast places the storeNum read after the server has replied.
        waitFor(() -> "库存修改成功".equals(latestToast()));
        assertEquals(20, product("106").get("storeNum").getAsInt());
    }

    @Test
    public void categoryFiltersAndPullsReloadAndPage() {
        MainActivity main = productsTab();
        ListView list = list(main);
        main.findViewById(R.id.tv_putaway).performClick();
        waitFor(() -> names(list).size() == 3);
        // The on-shelf list already holds all three items, so an upward pull finds no further page
        // and shows the end toast.
        pull(main, -1);
        waitFor(() -> "没有更多宝贝啦".equals(latestToast()));

        // The title bar's left icon opens the category popup. Picking its first entry (of five)
        // filters the list to two items and closes the popup.
        main.findViewById(R.id.pmanage_title).findViewById(R.id.titleBarLeftIcon).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        ListView categories = (ListView) popup().getContentView().findViewById(R.id.lvClassify);
        assertEquals(5, categories.getAdapter().getCount());
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        waitFor(() -> names(list).equals(Arrays.asList("海苔脆片", "黄油曲奇")));
        assertFalse(popup().isShowing());
        pull(main, -1); // a category picked after paging down pages on from its first page
        waitFor(() -> "没有更多宝贝啦".equals(latestToast()));
        // Paging within the picked category asks for page 2, which shows the page count restarts
        // for the new category.
        assertEquals("2", server.lastParams().get("pageNum"));
        // Back at the top, with 100 ms of looper time to settle, the next drag starts at the list
        // head and counts as a refresh pull.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The server record is renamed before the downward pull, so the new name can only appear
        // if pull(1) reloads from the server.
        product("102").addProperty("name", "黄油曲奇礼盒");
        pull(main, 1);
        waitFor(() -> names(list).equals(Arrays.asList("海苔脆片", "黄油曲奇礼盒")));
        pull(main, -1);
        waitFor(() -> "没有更多宝贝啦".equals(latestToast()));
        assertEquals(Arrays.asList("海苔脆片", "黄油曲奇礼盒"), names(list));
        // This next upward pull sends pageNum 1, and the two names stay as they were.
        pull(main, -1);
        waitFor(() -> "1".equals(server.lastParams().get("pageNum")));
        assertEquals(Arrays.asList("海苔脆片", "黄油曲奇礼盒"), names(list));
    }

    @Test
    public void editorWheelPictureDialogAndSave() {
        MainActivity main = productsTab();
        row(list(main), 0).findViewById(R.id.line_editor_product).performClick();
        ProductEditorActivity editor = start(ProductEditorActivity.class, nextStarted(main));
        // The editor opens prefilled from row 0 (record 104): the name, stock 30, and the price
        // with two decimals.
        assertEquals("麻辣小鱼|30|15.00", text(editor, R.id.et_pms) + "|" + text(editor, R.id.edit_kc) + "|"
                + text(editor, R.id.edit_sj));

        editor.findViewById(R.id.tv_commodity).performClick();
        // Idling lets the wheel popup lay out, so its width and height are nonzero before touch
        // coordinates are taken from them.
        shadowOf(Looper.getMainLooper()).idle();
        View wheel = popup().getContentView().findViewById(R.id.wl_logistics);
        // item is a quarter of the wheel height. The drag rises by half an item per step and is
        // released two items up. For example, with a height of 400, item is 100, the moves go to
        // y-50 through y-200, and the release comes at y-200. Events go to the popup's root view
        // so they reach the wheel through normal dispatch.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, item = wheel.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        View root = wheel.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 4; k++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, x, y - k * item / 2, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 2 * item, 0));
        assertEquals("海鲜螃蟹", text(editor, R.id.tv_commodity));

        editor.findViewById(R.id.iv_picture).performClick();
        Dialog picture = ShadowDialog.getLatestDialog();
        assertEquals("从相册选择拍照取消", text(picture.findViewById(R.id.btn_xc)) + text(picture.findViewById(R.id.btn_pz))
                + text(picture.findViewById(R.id.btn_qx)));
        // Choosing btn_xc must dismiss the dialog and start an intent whose data is the external
        // images URI.
        picture.findViewById(R.id.btn_xc).performClick();
        assertFalse(picture.isShowing());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, nextStarted(editor).getData());

        type(editor, R.id.et_pms, "麻辣小鱼干");
        type(editor, R.id.edit_kc, "88");
        // The price "16.5" is typed and comes back as "16.50". catId is checked as 13 after the
        // wheel pick above.
        type(editor, R.id.edit_sj, "16.5");
        type(editor, R.id.edit_yf, "3");
        editor.findViewById(R.id.peditor_save).performClick();
        // Waiting until the editor finishes places the record read after the save has completed.
        waitFor(editor::isFinishing);
        JsonObject saved = product("104");
        assertEquals("麻辣小鱼干|88|16.50|3|13", saved.get("name").getAsString() + "|" + saved.get("storeNum").getAsString()
                + "|" + saved.get("price").getAsString() + "|" + saved.get("freight").getAsString() + "|"
                + saved.get("catId").getAsString());
    }

    @Test
    public void detailsShowProductAndImage() {
        logIn();
        // The activity is started directly with stockid and storeid extras, and no list click
        // leads to it.
        ProductDetailsItem details = start(ProductDetailsItem.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductDetailsItem.class).putExtra("stockid", "5101").putExtra("storeid", "1"));
        waitFor(() -> text(details, R.id.tvProductTitle).length() > 0);
        assertEquals("海苔脆片|￥12.80|80g/袋|已售215袋", text(details, R.id.tvProductTitle) + "|"
                + text(details, R.id.tvPriceProductDetail) + "|" + text(details, R.id.tvOldPrice) + "|"
                + text(details, R.id.tvCount));
        ImageView image = (ImageView) details.findViewById(R.id.iv_ProductDetail);
        // The image counts as loaded once the value center gives for the ImageView's drawable
        // differs from the one for the default image.
        int placeholder = center(details.getDrawable(R.drawable.defaultimage));
        waitFor(() -> center(image.getDrawable()) != placeholder);
    }

    @Test
    public void searchKeepsHistoryAndActsOnResults() {
        MainActivity main = productsTab();
        main.findViewById(R.id.pmanage_title).findViewById(R.id.titleBarRightIcon).performClick();
        SearchActivity search = start(SearchActivity.class, nextStarted(main));
        // These ids come from com.pelbevio.seller.R, not from the imported activity R.
        EditText keyword = (EditText) search.findViewById(com.pelbevio.seller.R.id.etSearchView);
        ListView results = (ListView) search.findViewById(com.pelbevio.seller.R.id.lvProduct);
        ListView history = (ListView) search.findViewById(com.pelbevio.seller.R.id.lvHistory);
        View clean = search.findViewById(com.pelbevio.seller.R.id.tvClean);

        // With an empty keyword, the search action only shows the prompt toast.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", latestToast());
        keyword.setText("麻辣");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(results).equals(Arrays.asList("麻辣小鱼")));
        keyword.setText("豆干");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(results).equals(Arrays.asList("五香豆干")));
        // History lists the newest keyword first.
        assertEquals(Arrays.asList("豆干", "麻辣"), Arrays.asList(history.getAdapter().getItem(0), history.getAdapter().getItem(1)));

        row(results, 0).findViewById(R.id.line_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> names(results).isEmpty());
        assertEquals(null, product("103"));

        // Clicking history item 1, the earlier keyword, runs that search again.
        history.performItemClick(history.getAdapter().getView(1, null, history), 1, 1);
        waitFor(() -> names(results).equals(Arrays.asList("麻辣小鱼")));
        row(results, 0).findViewById(R.id.line_editor_product).performClick();
        assertEquals(ProductEditorActivity.class.getName(), nextStarted(search).getComponent().getClassName());
        // Shelving from the search results removes the item there too and sets record 104's status
        // to "1".
        row(results, 0).findViewById(R.id.ll_sxj).performClick();
        waitFor(() -> names(results).isEmpty());
        assertEquals("1", product("104").get("status").getAsString());

        clean.performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.GONE, clean.getVisibility());
        // A fresh SearchActivity also shows no history, so clearing reaches the stored history and
        // not only the adapter.
        SearchActivity again = start(SearchActivity.class);
        assertEquals(0, ((ListView) again.findViewById(com.pelbevio.seller.R.id.lvHistory)).getAdapter().getCount());
    }

    /** Logs in, opens the products tab and waits for its first list. */
    private MainActivity productsTab() {
        logIn();
        MainActivity main = start(MainActivity.class);
        ((FragmentTabHost) main.findViewById(R.id.tabHost)).setCurrentTab(2);
        // lv_pmanage exists only after the tab's content is in place, so the lookup is checked for
        // null before the list is read.
        waitFor(() -> main.findViewById(R.id.lv_pmanage) != null && names(list(main)).size() == 2);
        return main;
    }

    /** Drags the product list down (1) or, scrolled to its end, up (-1) far enough to refresh. */
    private static void pull(Activity main, int direction) {
        View view = main.findViewById(R.id.lv_pmanage);
        // An upward pull only loads more from the list's end. The list is first scrolled by its
        // own height and given 100 ms to settle.
        if (direction < 0) {
            list(main).scrollListBy(list(main).getHeight());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of y/10 each cover y, half the view height. For example, with a height of 800,
        // y is 400 and each step moves 40 px. The one-second idle afterwards lets the refresh
        // request and its reply run.
        for (int k = 1; k <= 10; k++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, x, y + direction * k * y / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + direction * y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ListView list(Activity main) {
        // The pull-to-refresh view wraps the real ListView, and getRefreshableView returns that
        // inner list.
        return ((PullToRefreshListView) main.findViewById(R.id.lv_pmanage)).getRefreshableView();
    }

    private JsonObject product(String goodsId) {
        // Returns null once the record is gone, which the delete checks rely on.
        return find("products", "goodsId", goodsId);
    }

    /** The bound view of item i (after the list's header views). */
    private static View row(ListView list, int i) {
        // No convertView is passed, so each call has the adapter bind a view for that position on
        // demand.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // A null adapter gives an empty list. Otherwise header and footer views are subtracted so
        // that only data items are named.
        int count = list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < count; i++) {
            names.add(text(row(list, i).findViewById(R.id.tvName)));
        }
        return names;
    }
}
