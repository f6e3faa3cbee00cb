/*
 * Exercises the HTTP request library and BaseRequestResultListener directly, without any screen.
 * send starts one request whose listener fills an Outcome, then blocks in waitFor until a callback
 * has marked it done and no request is still pending. The tests check that the base parameters and
 * the session reach the backend, that replies are cached, that a refused connection arrives as an
 * error code with a toast, and that a failed login and an expired session are handled.
 */
package com.pelbevio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.cookie.CookieHelper;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.constant.ConstantUrl;
import com.pelbevio.seller.mode.SellerData;
import com.pelbevio.seller.mode.UserInfoData;
import com.pelbevio.seller.request.BaseRequest;
import com.pelbevio.seller.request.BaseRequestResultListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

/** The request library com.garlelia.common.http and BaseRequestResultListener against the backend stand-in. */
public class LibraryTest extends AppTestBase {

    /**
     * Application context shared by the requests and by the cookie and cache lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** What a BaseRequestResultListener was handed. */
    private static class Outcome {
        /**
         * Only the success callback sets this, so it stays null after an error or an expired
         * session.
         */
        IRequestResult result;
        /**
         * Boxed so that null can show onRequestError never ran.
         */
        Integer errorCode;
        /**
         * Set by each of the three overrides; send polls it to know the request is over.
         */
        boolean done;
    }

    /**
     * Sends url with params, parses the reply into cls, and returns once one of the callbacks has
     * run.
     */
    private Outcome send(String url, Map<String, String> params, Class<?> cls) {
        final Outcome outcome = new Outcome();
        RequestManager.getRequest(app).startRequest(url, params, new BaseRequestResultListener(app, cls) {
            @Override
            public boolean onRequestSuccess(IRequestResult result) {
                outcome.result = result;
                outcome.done = true;
                return true;
            }

            @Override
            public boolean onRequestError(int errorCode, String des) {
                outcome.errorCode = errorCode;
                outcome.done = true;
                return true;
            }

            @Override
            protected void onSessionExpired(org.json.JSONObject response) {
                // The listener's own expired-session handling runs first, so the checks made after
                // send returns see its effects on the cookies and the toast.
                super.onSessionExpired(response);
                outcome.done = true;
            }
        });
        waitFor(() -> outcome.done);
        return outcome;
    }

    @Test
    public void requestCarriesBaseParamsAndKeptSessionAndIsCached() {
        logIn();
        Map<String, String> params = Collections.singletonMap("status", "1");
        Outcome outcome = send(ConstantUrl.DETAIL, params, SellerData.class);
        assertEquals("好味小吃铺", ((SellerData) outcome.result).getData().getShopName());

        // The parameters the backend received on its latest request.
        Map<String, String> sent = server.lastParams();
        Map<String, String> base = BaseRequest.getRequestBaseParams(app);
        assertTrue(base.containsKey("deviceID"));
        for (Map.Entry<String, String> e : base.entrySet()) {
            // Each base parameter must reach the backend unchanged, and deviceID must be among
            // them.
            assertEquals(e.getKey(), e.getValue(), sent.get(e.getKey()));
        }
        assertEquals("1", sent.get("status"));

        // Reads the cached reply stored for this url and these params, without sending a new
        // request.
        SellerData cached = (SellerData) RequestManager.getCacheEntity(ConstantUrl.DETAIL, params, SellerData.class);
        assertEquals("好味小吃铺", cached.getData().getShopName());
        assertEquals("1580.50", cached.getData().getCashNumber());
    }

    @Test
    public void refusedConnectionReachesOnErrorWithItsCode() {
        // Points the app at a loopback port where nothing listens, so the connection is refused.
        unreachable(true);
        Outcome outcome = send(ConstantUrl.DETAIL, null, SellerData.class);
        // A refused connection reaches onRequestError with code 70000002 and a toast about the
        // missing network.
        assertEquals(Integer.valueOf(70000002), outcome.errorCode);
        assertEquals("网络无连接，请稍后再试", latestToast());
    }

    @Test
    public void resultListenerHandlesSuccessErrorAndExpiredSession() {
        // A successful login is parsed into UserInfoData, and its session cookie "sid" is kept in
        // the cookie map.
        Outcome ok = send("https://203.0.113.10/jcwclient/cust/login", Map.of("mobile", MOBILE, "password", PASSWORD), UserInfoData.class);
        assertEquals(MOBILE, ((UserInfoData) ok.result).getData().getMobile());
        assertEquals("sid", RequestManager.getCookiesMap(app).get("sid").substring(0, 3));

        // A wrong password arrives as error code -1, with no result, and the backend's message is
        // shown as a toast.
        Outcome refused = send("https://203.0.113.10/jcwclient/cust/login", Map.of("mobile", MOBILE, "password", "000000"), UserInfoData.class);
        assertEquals(Integer.valueOf(-1), refused.errorCode);
        assertNull(refused.result);
        assertEquals("密码错误", latestToast());

        // Stores a session the backend does not know, so the next request is answered as an
        // expired session.
        CookieHelper.getCookieHelper(app).saveSessionId("sid=forgotten||uid=1");
        Outcome expired = send(ConstantUrl.DETAIL, null, SellerData.class);
        assertNull(expired.result);
        assertNull(expired.errorCode);
        // An expired session runs neither the success nor the error callback, and it empties the
        // cookie map.
        assertTrue(RequestManager.getCookiesMap(app).isEmpty());
        assertEquals("登录已过期,请重新登录", latestToast());
    }
}
