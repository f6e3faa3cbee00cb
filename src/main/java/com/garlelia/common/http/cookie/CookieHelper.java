/*
 * Keeps a session id and a growing Cookie header string in private SharedPreferences, so both
 * survive restarts. Every instance is a thin view over the same preferences file, so instances are
 * interchangeable. Saving a new session id throws away the collected cookie segments, and commit
 * makes each write synchronous.
 */
package com.garlelia.common.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 会话id和cookie存在SharedPreferences里，重启后仍在
 */
public class CookieHelper {

    private static final String PREFS_NAME = "hemi_cookie";
    private static final String KEY_SID = "sid";
    private static final String KEY_COOKIES = "cookies";
    private static final String SEPARATOR = "; ";

    private final SharedPreferences mPrefs;

    private CookieHelper(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static CookieHelper getCookieHelper(Context context) {
        return new CookieHelper(context);
    }

    /**
     * 保存服务器返回的sid头；之后由saveCookies逐段保存的cookie随之重新开始
     */
    public void saveSessionId(String sessionId) {
        mPrefs.edit().putString(KEY_SID, sessionId).remove(KEY_COOKIES).commit();
    }

    /**
     * 追加一段cookie，Cookie头里各段以"; "相连
     */
    public void saveCookies(String cookie) {
        String cookies = getCookies();
        // With "a=1" stored, saving "b=2" stores "a=1; b=2". The first segment is stored on its
        // own, without a separator.
        mPrefs.edit().putString(KEY_COOKIES, cookies.length() == 0 ? cookie : cookies + SEPARATOR + cookie).commit();
    }

    public String getSessionId() {
        return mPrefs.getString(KEY_SID, null);
    }

    public String getCookies() {
        return mPrefs.getString(KEY_COOKIES, "");
    }

    public void clear() {
        mPrefs.edit().clear().commit();
    }
}
