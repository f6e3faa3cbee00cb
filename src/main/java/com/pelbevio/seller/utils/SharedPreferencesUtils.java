/*
 * A single shared instance wraps the private "userinfo" preferences and always opens them with the
 * application context.
 */
package com.pelbevio.seller.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbevio.seller.application.MyApplication;

/**
 * 保存用户信息的SharedPreferences（文件 userinfo），通过应用的Context读写
 */
public class SharedPreferencesUtils {

	private static final String FILE_NAME = "userinfo";

	private static SharedPreferencesUtils mInstence;

	private SharedPreferences mPreferences;

	private Context mContext;

	private SharedPreferencesUtils(Context context) {
		mContext = context;
		mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferencesUtils getInstence() {
		// Rebuilt whenever the cached context is not the current application object; synchronized
		// so two threads cannot each create an instance.
		if (mInstence == null || mInstence.mContext != MyApplication.getApplication()) {
			mInstence = new SharedPreferencesUtils(MyApplication.getApplication());
		}
		return mInstence;
	}

	public void putString(String key, String value) {
		// commit writes synchronously on the calling thread.
		mPreferences.edit().putString(key, value).commit();
	}

	/**
	 * 没有保存过时返回空字符串
	 */
	public String getString(String key) {
		return mPreferences.getString(key, "");
	}

	public void remove(String key) {
		mPreferences.edit().remove(key).commit();
	}
}
