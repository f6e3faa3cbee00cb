/*
 * Robolectric tests that drive the login, forgot-password, register and log-out screens through
 * AppTestBase's helpers. They check toasts, started activities and the seller records read back
 * with find. Each form is first submitted with bad input to check its local messages, then with
 * good input until the activity finishes. The AddressGeocoder shadow and locateAt provide a GPS
 * fix and a geocoded address so that registration can fill its address.
 */
package com.pelbevio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.google.gson.JsonObject;
import com.pelbevio.seller.activity.ForgetPasswordActivity;
import com.pelbevio.seller.activity.LoginActivity;
import com.pelbevio.seller.activity.MainActivity;
import com.pelbevio.seller.activity.RegisterActivity;
import com.pelbevio.seller.utils.SharedPreferencesUtils;
import com.umeng.message.UmengRegistrar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Log-in checks and device token, forgot password, register, log out. R here is the generated
 * com.pelbevio.seller.R (RegisterActivity's), which keeps the numbers of com.pelbevio.seller.activity.R.
 */
@Config(shadows = AccountEntryTest.AddressGeocoder.class)
public class AccountEntryTest extends AppTestBase {

    /** The platform geocoder's answer for any location. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * Static so that locateAt can set it before the screen asks, and it keeps its value for
         * later tests in the same run; an empty list means no address was found.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as available so that the app goes on to look up an address.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Coordinates and maxResults are ignored; every lookup gets the same list.
            return addresses;
        }
    }

    @Test
    public void loginChecksFieldsShowsServerMsgAndSendsDeviceToken() {
        LoginActivity login = start(LoginActivity.class);
        // With both fields empty, the username message must come first.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.please_input_username), latestToast());
        type(login, R.id.edt_username, MOBILE);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.please_input_password), latestToast());
        assertNull("no request (its waiting dialog) started", ShadowDialog.getLatestDialog());

        type(login, R.id.edt_password, "654321");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password must show the server's message and leave the screen open.
        waitFor(() -> "密码错误".equals(latestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.edt_password, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        // The push registration id must be non-empty and must equal the deviceToken saved on the
        // seller at login.
        String token = UmengRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
        assertFalse(token.isEmpty());
        assertEquals(token, seller(MOBILE).get("deviceToken").getAsString());
        // A null last query means the login request carried no query string.
        assertNull("password sent in the body, not the address", server.lastQuery());
        // After a successful login, the saved password preference holds an empty string.
        assertEquals("", SharedPreferencesUtils.getInstence().getString("password"));
    }

    @Test
    public void forgetPasswordChecksAndResetsPassword() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.find_password).performClick();
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, nextStarted(login));
        // Each case breaks only the next check in order: phone format (leading 2), then length (3
        // characters), then the two passwords matching.
        fill(forget, "23800000000", "1234", "123", "123");
        expectToast(forget, R.id.btConfirm, R.string.phone_format_error);
        fill(forget, MOBILE, "1234", "123", "123");
        expectToast(forget, R.id.btConfirm, R.string.input_6_12_num_chars);
        fill(forget, MOBILE, "1234", "abc123", "abc124");
        expectToast(forget, R.id.btConfirm, R.string.two_input_password_no_equse);

        fill(forget, MOBILE, "1234", "abc123", "abc123");
        forget.findViewById(R.id.btConfirm).performClick();
        waitFor(forget::isFinishing);
        assertEquals(forget.getString(R.string.forget_success), latestToast());
        // Success goes on to MainActivity, and the seller's stored password becomes the new one.
        assertEquals(MainActivity.class.getName(), nextStarted(forget).getComponent().getClassName());
        assertEquals("abc123", seller(MOBILE).get("password").getAsString());
    }

    /**
     * Field order matches the form's check order and, index by index, the toast and value arrays
     * in the register tests.
     */
    private static final int[] REGISTER_FIELDS = {R.id.etShopName, R.id.etName, R.id.etPhone, R.id.etCode,
            R.id.etLoginPwd, R.id.etAgainPwd};

    @Test
    public void registerChecksFieldsAndRefusesRegisteredMobile() {
        RegisterActivity register = start(RegisterActivity.class);
        String[] good = {"新店", "张三", MOBILE, "1234", "abc123", "abc123"};
        int[] emptyToasts = {R.string.please_input_shop_name, R.string.please_input_username, R.string.please_input_phone,
                R.string.please_input_code, R.string.please_input_password, R.string.please_again_input_password};
        // Step i clicks with fields 0..i-1 filled, so the toast is the one for field i; at i=0,
        // nothing is filled and the shop name message is expected.
        for (int i = 0; i < REGISTER_FIELDS.length; i++) {
            expectToast(register, R.id.btRegister, emptyToasts[i]);
            type(register, REGISTER_FIELDS[i], good[i]);
        }
        // Ten digits fail the phone format check.
        type(register, R.id.etPhone, "1380000000");
        expectToast(register, R.id.btRegister, R.string.phone_format_error);
        type(register, R.id.etPhone, MOBILE);
        // Five characters fall below the 6–12 length rule.
        type(register, R.id.etLoginPwd, "abc12");
        expectToast(register, R.id.btRegister, R.string.input_6_12_num_chars);
        type(register, R.id.etLoginPwd, "abc123");
        type(register, R.id.etAgainPwd, "abc124");
        expectToast(register, R.id.btRegister, R.string.two_input_password_no_equse);
        type(register, R.id.etAgainPwd, "abc123");
        // Every field is now valid but no address has been located, so the address message comes
        // next.
        expectToast(register, R.id.btRegister, R.string.please_input_shop_address);
        assertNull("no request (its waiting dialog) started", ShadowDialog.getLatestDialog());

        // MOBILE already has an account, so the server must refuse it and the screen must stay
        // open.
        locateAt(register);
        register.findViewById(R.id.btRegister).performClick();
        waitFor(() -> "该手机号已注册".equals(latestToast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerWithLocatedAddressCreatesAccount() {
        RegisterActivity register = start(RegisterActivity.class);
        String[] values = {"新店", "张三", "13900000001", "1234", "abc123", "abc123"};
        for (int i = 0; i < REGISTER_FIELDS.length; i++) {
            type(register, REGISTER_FIELDS[i], values[i]);
        }
        type(register, R.id.etAddressInfo, "8号");
        locateAt(register);
        // The shown address is the admin area, locality, sub-locality and thoroughfare joined
        // without spaces.
        assertEquals("广东省深圳市南山区科技园路", ((TextView) register.findViewById(R.id.tvAddress)).getText().toString());

        register.findViewById(R.id.btRegister).performClick();
        waitFor(register::isFinishing);
        assertEquals(register.getString(R.string.register_success), latestToast());
        assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        JsonObject seller = seller("13900000001");
        assertEquals("abc123", seller.get("password").getAsString());
        assertEquals("新店", seller.get("shopName").getAsString());
        // The stored address is the located address with the typed detail appended.
        assertEquals("广东省深圳市南山区科技园路8号", seller.get("address").getAsString());
        // The latitude comes back as text and is compared within 1e-6.
        assertEquals(22.54, Double.parseDouble(seller.get("latitude").getAsString()), 1e-6);
    }

    @Test
    public void logOutClearsSessionAndShowsLoginForm() {
        logIn();
        MainActivity main = start(MainActivity.class);
        ((TabHost) main.findViewById(R.id.tabHost)).setCurrentTab(3); // the mine tab (Robolectric keeps tab indicators out of the TabWidget)
        // Runs the work queued on the main thread so that the tab switch has taken effect before
        // the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_Exit_Login).performClick();
        // Log-out must empty the cookies, leaving no session for the next screen.
        assertTrue(RequestManager.getCookiesMap(main).isEmpty());
        assertTrue(main.isFinishing());
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Started with the intent log-out sent, the login screen must stay open and show its form.
        LoginActivity login = start(LoginActivity.class, next);
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_username).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_btn).getVisibility());
    }

    private static void fill(Activity forget, String phone, String code, String password, String again) {
        // Types the four forgot-password fields in the form's order.
        type(forget, R.id.etPhone, phone);
        type(forget, R.id.etCode, code);
        type(forget, R.id.etNewPwd, password);
        type(forget, R.id.etAgainPwd, again);
    }

    private static void expectToast(Activity activity, int button, int message) {
        // Passes only if the latest toast equals the text of the given string resource.
        activity.findViewById(button).performClick();
        assertEquals(activity.getString(message), latestToast());
    }

    /** Gives the platform a last known location and its address, then taps the address. */
    private static void locateAt(Activity activity) {
        Application app = RuntimeEnvironment.getApplication();
        // A GPS fix at 22.54, 113.95 stamped with the current time; the registration test checks
        // the same latitude.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.54);
        location.setLongitude(113.95);
        location.setTime(System.currentTimeMillis());
        // simulateLocation makes this fix the GPS provider's last known location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("深圳市");
        address.setSubLocality("南山区");
        address.setThoroughfare("科技园路");
        // From here on, every geocoder lookup returns this one address.
        AddressGeocoder.addresses = Collections.singletonList(address);
        activity.findViewById(R.id.tvAddress).performClick();
        // Lets the work that the tap queued on the main thread run before the caller checks the
        // address.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject seller(String mobile) {
        // Looks the seller up by mobile among the stored sellers and fails with a message naming
        // the number if there is none.
        JsonObject seller = find("sellers", "mobile", mobile);
        assertNotNull("no seller " + mobile, seller);
        return seller;
    }
}
