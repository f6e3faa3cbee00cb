/*
 * Shows toasts that use the layout_toast view in place of the platform default.
 */
package com.pelbevio.seller.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevio.seller.activity.R;

/**
 * 自定义样式的吐司，显示在 layout_toast 中
 */
public class CustomToast {

	public static void showToast(Context context, String msg, int duration) {
		makeToast(context, msg, duration).show();
	}

	/**
	 * 显示在屏幕中间的吐司
	 */
	public static void showCenterToast(Context context, String msg, int duration) {
		Toast toast = makeToast(context, msg, duration);
		// Center gravity with zero offsets puts the toast in the middle of the screen instead of
		// the default lower position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Builds a normal toast with the given duration, then swaps its view for layout_toast with the
	 * text written into that layout's message view; only the swapped-in view is displayed.
	 */
	private static Toast makeToast(Context context, String msg, int duration) {
		Toast toast = Toast.makeText(context, msg, duration);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
		((TextView) view.findViewById(R.id.message)).setText(msg);
		toast.setView(view);
		return toast;
	}
}
