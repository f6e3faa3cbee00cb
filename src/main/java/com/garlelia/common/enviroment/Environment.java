/*
 * Reads device and app facts from the Android framework and answers each call afresh, keeping no
 * state beyond the application context. The device id prefers ANDROID_ID. When that is empty it
 * falls back to a random id kept in private preferences, so the id stays the same across launches.
 * Version name and channel both become an empty string when the package lookup fails, so they
 * never throw.
 */
package com.garlelia.common.enviroment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.garlelia.common.log.DebugLog;

import java.util.UUID;

/**
 * 设备与应用信息：设备id、版本名、渠道
 */
public class Environment {

    private static final String TAG = Environment.class.getSimpleName();
    private static final String PREFS_NAME = "hemi_environment";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String CHANNEL_META = "UMENG_CHANNEL";

    private final Context mContext;

    private Environment(Context context) {
        // Holding the application context means an instance never keeps the caller's Activity
        // alive.
        mContext = context.getApplicationContext();
    }

    public static Environment getInstance(Context context) {
        // Every call builds a fresh instance, which is cheap because all real state lives in the
        // framework and in preferences.
        return new Environment(context);
    }

    /**
     * ANDROID_ID；取不到时用生成后保存下来的id
     */
    public String getDeviceId() {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        // The UUID without hyphens is 32 hex characters. commit writes synchronously, so a call
        // made right after this one reads back the same id.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }

    public String getMyVersionName() {
        try {
            String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            // versionName can be null, and mapping it to an empty string spares callers a null
            // check.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.e(TAG, "getMyVersionName()", e);
            return "";
        }
    }

    /**
     * 清单里meta-data UMENG_CHANNEL的值，没有时为空串
     */
    public String getChannelId() {
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest has no meta-data at all. String.valueOf also
            // covers a channel the framework stored as a number, so 100 becomes "100".
            Object channel = metaData == null ? null : metaData.get(CHANNEL_META);
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.e(TAG, "getChannelId()", e);
            return "";
        }
    }
}
