// Stand-in for Umeng push's com.umeng.message.UmengRegistrar: a device token derived from the device id.
package com.umeng.message;

import android.content.Context;

import com.garlelia.common.enviroment.Environment;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UmengRegistrar {

    /**
     * MD5 hex of "umeng:" + the device id (Environment.getDeviceId: ANDROID_ID, or the id kept for a device without one).
     */
    public static String getRegistrationId(Context context) {
        String deviceId = Environment.getInstance(context).getDeviceId();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(("umeng:" + deviceId).getBytes(Charset.forName("UTF-8")));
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
