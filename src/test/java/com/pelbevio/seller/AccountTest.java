/*
 * Robolectric tests for the account screens: the account manager's entries, changing the login
 * password, setting and then changing the withdraw password after a code, rebinding the phone, and
 * the local checks of both password forms. The helpers read the title bar, click and return the
 * next started intent, and type parallel arrays of fields and values before clicking. Most tests
 * log in first and compare the seller record read back afterwards.
 */
package com.pelbevio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.google.gson.JsonObject;
import com.pelbevio.seller.activity.AccountManagerActivity;
import com.pelbevio.seller.activity.BankCardManager;
import com.pelbevio.seller.activity.CheckCodeActivity;
import com.pelbevio.seller.activity.LoginActivity;
import com.pelbevio.seller.activity.MainActivity;
import com.pelbevio.seller.activity.ModifyLoginPwd;
import com.pelbevio.seller.activity.UpdatePhoneActivity;
import com.pelbevio.seller.activity.WithdrawPassword;
import com.pelbevio.seller.activity.WithdrawVerify;

import org.junit.Test;

/** Account manager, login password, withdraw password, phone; the forms' checks. */
public class AccountTest extends AppTestBase {

    private static String title(Activity activity) {
        // Text of the shared title bar; the tests use it to tell the set and change modes of
        // WithdrawPassword apart.
        return ((TextView) activity.findViewById(R.id.titleBarText)).getText().toString();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The intent the click started; phoneChangedAfterFormatCheckAndCode expects null when the
        // click started nothing.
        return nextStarted(activity);
    }

    /** The screen the withdraw-password entry opens, once checkpassword has answered. */
    private static Intent withdrawPasswordEntry() {
        AccountManagerActivity account = start(AccountManagerActivity.class);
        account.findViewById(R.id.llWithdrawPwd).performClick();
        // Waiting for the account screen to finish is how the test knows the answer arrived and
        // the next intent exists.
        waitFor(account::isFinishing);
        return nextStarted(account);
    }

    private static void submit(Activity form, int button, int[] fields, String... values) {
        // values needs at least as many entries as fields; the fields are typed in order before
        // the click.
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], values[i]);
        }
        form.findViewById(button).performClick();
    }

    @Test
    public void accountManagerEntries() {
        logIn();
        AccountManagerActivity account = start(AccountManagerActivity.class);
        assertEquals(account.getString(R.string.account_manager), title(account));
        // These three entries open their screens at once, with no wait in between.
        assertEquals(ModifyLoginPwd.class.getName(), click(account, R.id.llLoginPwd).getComponent().getClassName());
        assertEquals(UpdatePhoneActivity.class.getName(), click(account, R.id.llPhoneBinding).getComponent().getClassName());
        assertEquals(BankCardManager.class.getName(), click(account, R.id.llBankCarkManager).getComponent().getClassName());
        Intent none = withdrawPasswordEntry();
        assertEquals(WithdrawPassword.class.getName(), none.getComponent().getClassName());
        // With no withdraw password set yet, the entry opens the set screen with no type extra.
        assertNull(none.getStringExtra("type"));
    }

    @Test
    public void loginPasswordChangedWhenOldOneIsRight() {
        logIn();
        ModifyLoginPwd modify = start(ModifyLoginPwd.class);
        int[] fields = {R.id.etOldPassword, R.id.etNewPassoword, R.id.etNewAgainPwd};
        submit(modify, R.id.confirm_update, fields, "654321", "abc12345", "abc12345");
        // A wrong old password must show the server's message.
        waitFor(() -> "原密码错误".equals(latestToast()));
        submit(modify, R.id.confirm_update, fields, PASSWORD, "abc12345", "abc12345");
        waitFor(modify::isFinishing);
        assertEquals(modify.getString(R.string.update_success), latestToast());
        assertEquals("abc12345", seller().get("password").getAsString());

        // Cookies are dropped so that the login below really has to use the new password.
        RequestManager.clearCookies(modify);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edt_username, MOBILE);
        type(login, R.id.edt_password, "abc12345");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void withdrawPasswordSetThenChangedAfterCode() {
        logIn();
        WithdrawPassword set = start(WithdrawPassword.class);
        assertEquals(set.getString(R.string.setting_withdraw_password), title(set));
        int[] fields = {R.id.etPassword, R.id.etAgainPassword};
        submit(set, R.id.confirm_update, fields, "112233", "112233");
        waitFor(set::isFinishing);
        assertEquals(set.getString(R.string.setting_success), latestToast());
        assertEquals("112233", seller().get("withdrawPassword").getAsString());

        // Now that a withdraw password exists, the same entry leads to WithdrawVerify.
        Intent verifyIntent = withdrawPasswordEntry();
        assertEquals(WithdrawVerify.class.getName(), verifyIntent.getComponent().getClassName());
        WithdrawVerify verify = start(WithdrawVerify.class, verifyIntent);
        // Next stays disabled until a code is typed.
        assertFalse(verify.findViewById(R.id.btnNext).isEnabled());
        type(verify, R.id.etCode, "5678");
        assertTrue(verify.findViewById(R.id.btnNext).isEnabled());
        WithdrawPassword change = start(WithdrawPassword.class, click(verify, R.id.btnNext));
        // Opened from the verify screen, the form carries the title for changing the password.
        assertEquals(set.getString(R.string.update_withdraw_password), title(change));
        submit(change, R.id.confirm_update, fields, "445566", "445566");
        waitFor(change::isFinishing);
        assertEquals("445566", seller().get("withdrawPassword").getAsString());
    }

    @Test
    public void phoneChangedAfterFormatCheckAndCode() {
        logIn();
        UpdatePhoneActivity phone = start(UpdatePhoneActivity.class);
        assertFalse(phone.findViewById(R.id.btn_next).isEnabled());
        // A leading 2, ten digits and twelve digits all fail the format check and start no screen.
        for (String bad : new String[] {"23900000009", "1390000000", "139000000091"}) {
            submit(phone, R.id.btn_next, new int[] {R.id.edit_input_phone}, bad);
            assertEquals(phone.getString(R.string.phone_format_error), latestToast());
            assertNull(nextStarted(phone));
        }
        submit(phone, R.id.btn_next, new int[] {R.id.edit_input_phone}, "13900000009");
        CheckCodeActivity code = start(CheckCodeActivity.class, nextStarted(phone));
        // A valid eleven-digit number opens the code screen and finishes this one.
        assertTrue(phone.isFinishing());
        assertFalse(code.findViewById(R.id.btn_next).isEnabled());
        submit(code, R.id.btn_next, new int[] {R.id.etCode}, "2468");
        waitFor(code::isFinishing);
        assertEquals(code.getString(R.string.binding_success), latestToast());
        assertEquals("13900000009", seller().get("mobile").getAsString());
    }

    @Test
    public void passwordFormsRefuseEmptyAndBadFields() {
        // No logIn here: every case must be caught by the form itself.
        ModifyLoginPwd modify = start(ModifyLoginPwd.class);
        int[] loginFields = {R.id.etOldPassword, R.id.etNewPassoword, R.id.etNewAgainPwd};
        // Each row holds old, new and again values plus the expected toast; the cases follow the
        // form's check order, and a new password of a single space gets the empty-field message.
        String[][] loginCases = {
                {"", "abc12345", "abc12345", modify.getString(R.string.please_input_old_password)},
                {"12345", "abc12345", "abc12345", modify.getString(R.string.input_6_12_num_chars)},
                {PASSWORD, " ", "abc12345", modify.getString(R.string.please_input_new_password)},
                {PASSWORD, "abc1234567890", "abc1234567890", modify.getString(R.string.input_6_12_num_chars)},
                {PASSWORD, "abc12345", "", modify.getString(R.string.please_again_input_new_password)},
                {PASSWORD, "abc12345", "abc12346", modify.getString(R.string.two_input_password_no_equse)}};
        for (String[] c : loginCases) {
            submit(modify, R.id.confirm_update, loginFields, c[0], c[1], c[2]);
            assertEquals(c[3], latestToast());
        }
        WithdrawPassword withdraw = start(WithdrawPassword.class);
        int[] withdrawFields = {R.id.etPassword, R.id.etAgainPassword};
        // Each row holds password and again values plus the expected toast; five characters fail
        // the length check, and a single space counts as an empty second entry.
        String[][] withdrawCases = {
                {"", "112233", withdraw.getString(R.string.please_input_password)},
                {"11223", "11223", withdraw.getString(R.string.input_6_12_num_chars)},
                {"112233", " ", withdraw.getString(R.string.please_again_input_password)},
                {"112233", "112234", withdraw.getString(R.string.two_input_password_no_equse)}};
        for (String[] c : withdrawCases) {
            submit(withdraw, R.id.confirm_update, withdrawFields, c[0], c[1]);
            assertEquals(c[2], latestToast());
        }
    }
}
