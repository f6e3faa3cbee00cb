/*
 * Writes a bitmap to disk as a JPEG and reports the resulting path.
 */
package com.pelbevio.seller.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.garlelia.common.log.DebugLog;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

	private static final String TAG = BitmapUtils.class.getSimpleName();

	/**
	 * 把图片以JPEG保存到目录path下
	 * 
	 * @return 保存的文件路径，保存失败时返回空字符串
	 */
	public static String saveBitmap(String path, Bitmap bitmap, Context context) {
		File dir = new File(path);
		if (!dir.exists()) {
			// Creates any missing parent folders; the result is not checked, so a failure surfaces
			// when the stream opens.
			dir.mkdirs();
		}
		// The name is the current time in milliseconds, e.g. 1500000000000.jpg.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			DebugLog.e(TAG, "saveBitmap()", e);
			// Callers must test for the empty string, not null.
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					DebugLog.e(TAG, "saveBitmap()", e);
				}
			}
		}
	}
}
