/*
 * Static shortcuts that show toasts through CustomToast with the application context from
 * MyApplication, so callers need no Context of their own; the int overloads resolve a string
 * resource to text first.
 */
package com.pelbevio.seller.utils;

import android.widget.Toast;

import com.pelbevio.seller.application.MyApplication;

public class CommToast {
	
	public static void showMessage(String msg) {
		CustomToast.showToast(MyApplication.getApplication(),  msg, Toast.LENGTH_LONG);
	}
	
	public static void showMessage(int msgId) {
		// The resource id is resolved with the application context before the toast is shown; an
		// unknown id makes getString throw.
		CustomToast.showToast(MyApplication.getApplication(), MyApplication.getApplication().getString(msgId), Toast.LENGTH_LONG);
	}

	public static void showShortMessage(String msg) {
		CustomToast.showToast(MyApplication.getApplication(),  msg, Toast.LENGTH_SHORT);
	}
	
	public static void showShortMessage(int msgId) {
		CustomToast.showToast(MyApplication.getApplication(), MyApplication.getApplication().getString(msgId), Toast.LENGTH_SHORT);
	}
	
	/**
	 * Only a long-duration, resource-id form exists for the centred toast.
	 */
	public static void showCenterMessage(int msgId) {
		CustomToast.showCenterToast(MyApplication.getApplication(), MyApplication.getApplication().getString(msgId), Toast.LENGTH_LONG);
	}
}
