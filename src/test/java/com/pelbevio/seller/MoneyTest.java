/*
 * Drives the bank-card and withdrawal screens under Robolectric against the test backend whose
 * JSON data the base class exposes. Each test checks both what the screens show and how the
 * backend's card list and seller record change. Every test logs in first and starts each activity
 * itself. Robolectric only records a started intent, so the tests pass intents and results between
 * screens by hand with receiveResult. The helpers read card rows through the list's adapter, fill
 * and submit the add-card form, and wait for the confirmation dialog.
 */
package com.pelbevio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbevio.seller.activity.AddBankCardActivity;
import com.pelbevio.seller.activity.AddBankCardVerify;
import com.pelbevio.seller.activity.BankCardManager;
import com.pelbevio.seller.activity.MainActivity;
import com.pelbevio.seller.activity.WithdrawActivity;
import com.pelbevio.seller.base.view.CommonDialog;
import com.pelbevio.seller.mode.CardInfo;
import com.pelbevio.seller.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Bank cards, withdraw; the card form's checks. */
public class MoneyTest extends AppTestBase {

    /**
     * Title the withdraw screen puts on the intent when it sends the user to pick a card; it is
     * checked both on that intent and on the card list's title bar.
     */
    private static final String CHOOSE = "选择银行卡";

    /**
     * The tests change this array before a screen loads and read it afterwards to see what a
     * screen saved.
     */
    private JsonArray cards() {
        return server.data().getAsJsonArray("cards");
    }

    private static ListView cardList(Activity activity) {
        return (ListView) activity.findViewById(R.id.lvBankCard);
    }

    /** Bank, holder and number of a card row as the list shows it. */
    private static String row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row, so the text does not
        // depend on which rows the ListView currently has laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tvTitle)).getText() + " " + ((TextView) row.findViewById(R.id.tvName)).getText()
                + " " + ((TextView) row.findViewById(R.id.tvNumber)).getText();
    }

    /**
     * The form checks its fields only when Next is clicked, so right after this call the caller
     * can read the toast or the intent the click started.
     */
    private static void fillCard(AddBankCardActivity add, String holder, String id, String number, String mobile) {
        type(add, R.id.etCardholder, holder);
        type(add, R.id.etIDNumber, id);
        type(add, R.id.etCardNumber, number);
        type(add, R.id.etMobile, mobile);
        add.findViewById(R.id.btnNext).performClick();
    }

    private static Dialog shownDialog() {
        // The wait ends only when the latest dialog is a CommonDialog that is showing, so any
        // other dialog opened in the meantime does not end it early.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bankCardsListAddAndDeleteAfterAsking() {
        logIn();
        BankCardManager manager = start(BankCardManager.class);
        ListView list = cardList(manager);
        // The seeded backend data holds one card, and the list loads it after the screen starts.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("工商银行 王店长 6222020200112233445", row(list, 0));

        manager.findViewById(R.id.linAddBacnkCard).performClick();
        // The started intent is recorded, not launched, so the add screen is started here with
        // that same intent.
        Intent toAdd = nextStarted(manager);
        AddBankCardActivity add = start(AddBankCardActivity.class, toAdd);
        fillCard(add, "王店长", "110101198001010011", "6217000010001234567", MOBILE);
        Intent toVerify = nextStarted(add);
        AddBankCardVerify verify = start(AddBankCardVerify.class, toVerify);
        // Next stays disabled until a code has been typed.
        assertFalse(verify.findViewById(R.id.btnNext).isEnabled());
        type(verify, R.id.etCode, "1357");
        verify.findViewById(R.id.btnNext).performClick();
        // A successful verification finishes the screen with RESULT_OK after the backend has
        // stored the new card as the second entry.
        waitFor(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals(2, cards().size());
        assertEquals("建设银行", cards().get(1).getAsJsonObject().get("bankname").getAsString());

        // Results are forwarded by hand: the add screen finishes itself on OK from verification,
        // and its own result code is then passed to the manager, which reloads the list.
        shadowOf(add).receiveResult(toVerify, Activity.RESULT_OK, null);
        assertTrue(add.isFinishing());
        shadowOf(manager).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("建设银行 王店长 6217000010001234567", row(list, 1));

        // The long-click listener is called directly on row 0, and a true return means the press
        // was consumed; deleting only happens after the dialog is confirmed.
        assertTrue("long press consumed", list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        Dialog ask = shownDialog();
        assertEquals("是否删除？", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ask.findViewById(R.id.confirm).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, cards().size());
        // Row 0 was deleted, so the card added above is the only one left.
        assertEquals("6217000010001234567", cards().get(0).getAsJsonObject().get("cardnum").getAsString());
    }

    @Test
    public void withdrawLowersBalanceAfterBackendChecks() {
        logIn();
        start(MainActivity.class);
        // The withdraw screen reads the withdrawable amount that the main screen stores in shared
        // preferences, so the test waits until that value is stored before starting withdraw.
        waitFor(() -> !SharedPreferencesUtils.getInstence().getString("can_withdraw_money").isEmpty());
        seller().addProperty("withdrawPassword", "112233");
        WithdrawActivity withdraw = start(WithdrawActivity.class);
        assertEquals("1580.50", text(withdraw, R.id.tvWithdrawMoney));
        // The card holder arrives in a later backend load, after the amount is already shown.
        waitFor(() -> !text(withdraw, R.id.tvName).isEmpty());
        assertEquals("王店长", text(withdraw, R.id.tvName));
        // Only the last four digits are shown: 6222020200112233445 gives (****3445).
        assertEquals("(****3445)", text(withdraw, R.id.tvNumber));

        View next = withdraw.findViewById(R.id.btNext);
        type(withdraw, R.id.etWithdrawMoney, "80.50");
        // Next needs both an amount and a password before it is enabled.
        assertFalse(next.isEnabled());
        type(withdraw, R.id.etWithdrawPwd, "000000");
        assertTrue(next.isEnabled());
        next.performClick();
        // The backend rejects the wrong password, then rejects an amount above the balance; in
        // both cases the balance is left unchanged.
        waitFor(() -> "提现密码错误".equals(latestToast()));
        type(withdraw, R.id.etWithdrawMoney, "99999");
        type(withdraw, R.id.etWithdrawPwd, "112233");
        next.performClick();
        waitFor(() -> "余额不足".equals(latestToast()));
        assertEquals("1580.50", seller().get("balance").getAsString());

        // With the right password the same 80.50 succeeds: 1580.50 - 80.50 = 1500.00.
        type(withdraw, R.id.etWithdrawMoney, "80.50");
        next.performClick();
        Dialog done = shownDialog();
        assertEquals("转出申请成功，2小时到账。", ((TextView) done.findViewById(R.id.message)).getText().toString());
        done.findViewById(R.id.confirm).performClick();
        assertTrue(withdraw.isFinishing());
        assertEquals("1500.00", seller().get("balance").getAsString());
    }

    @Test
    public void withdrawWithoutCardOpensCardListAndTakesChosenCard() {
        // The only seeded card is removed before login, so the withdraw screen finds no card and
        // sends the user to the card list to choose one.
        cards().remove(0);
        logIn();
        WithdrawActivity withdraw = start(WithdrawActivity.class);
        // The redirect happens only after the withdraw screen's load, so this waits for the start
        // instead of reading it at once.
        Intent toChoose = awaitStarted(withdraw);
        assertEquals(BankCardManager.class.getName(), toChoose.getComponent().getClassName());
        assertEquals(CHOOSE, toChoose.getStringExtra("title"));

        // The card is added to the backend after the redirect but before the chooser loads, so the
        // chooser lists only this card.
        JsonObject card = new JsonObject();
        for (String[] kv : new String[][] {{"bankid", "7"}, {"seller", "1"}, {"bankname", "农业银行"},
                {"cardname", "王店长"}, {"cardnum", "6228480010009876543"}}) {
            card.addProperty(kv[0], kv[1]);
        }
        cards().add(card);
        BankCardManager choose = start(BankCardManager.class, toChoose);
        assertEquals(CHOOSE, text(choose, R.id.titleBarText));
        ListView list = cardList(choose);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // In choose mode a tap finishes the list and returns the card as the serializable cardInfo
        // extra.
        list.performItemClick(null, 0, 0);
        assertTrue(choose.isFinishing());
        Intent chosen = shadowOf(choose).getResultIntent();
        assertEquals("6228480010009876543", ((CardInfo) chosen.getSerializableExtra("cardInfo")).getCardnum());

        // Once the chosen card is forwarded, the withdraw screen shows its holder and last four
        // digits (6543).
        shadowOf(withdraw).receiveResult(toChoose, shadowOf(choose).getResultCode(), chosen);
        assertEquals("王店长", text(withdraw, R.id.tvName));
        assertEquals("(****6543)", text(withdraw, R.id.tvNumber));
    }

    @Test
    public void cardFormRefusesEmptyAndBadFields() {
        logIn();
        AddBankCardActivity add = start(AddBankCardActivity.class);
        // Each case leaves one field empty or invalid and gives the toast it should produce; the
        // second case shows that an ID number of only a space counts as missing, and the last
        // shows that a mobile number starting with 2 fails the format check.
        String[][] cases = {
                {"", "110101198001010011", "6217000010001234567", MOBILE, add.getString(R.string.please_input_cardholder)},
                {"王店长", " ", "6217000010001234567", MOBILE, add.getString(R.string.please_input_IDnumber)},
                {"王店长", "110101198001010011", "", MOBILE, add.getString(R.string.please_input_CardNumber)},
                {"王店长", "110101198001010011", "6217000010001234567", "", add.getString(R.string.please_input_phone)},
                {"王店长", "110101198001010011", "6217000010001234567", "23800000000", add.getString(R.string.phone_format_error)}};
        for (String[] c : cases) {
            fillCard(add, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], latestToast());
            // A refused click starts nothing and leaves the form open, so the same screen is
            // reused for every case.
            assertNull(nextStarted(add));
        }
        // An 8-digit card number passes the form's checks and is rejected only by the backend
        // after the code is entered; the verify screen stays open and no card is stored.
        fillCard(add, "王店长", "110101198001010011", "62170000", MOBILE);
        AddBankCardVerify verify = start(AddBankCardVerify.class, nextStarted(add));
        type(verify, R.id.etCode, "1357");
        verify.findViewById(R.id.btnNext).performClick();
        waitFor(() -> "银行卡号格式不正确".equals(latestToast()));
        assertFalse(verify.isFinishing());
        assertEquals(1, cards().size());
    }
}
