// Stand-in for Umeng push's com.umeng.message.UmengRegistrar: a device token derived from ANDROID_ID.
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UmengRegistrar {

    /**
     * MD5 hex of "umeng:" + ANDROID_ID; "" (not registered) when the device has no ANDROID_ID.
     */
    public static String getRegistrationId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(("umeng:" + androidId).getBytes(Charset.forName("UTF-8")));
            StringBuilder token = new StringBuilder();
            for (byte b : digest) {
                token.append(String.format("%02x", b));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
