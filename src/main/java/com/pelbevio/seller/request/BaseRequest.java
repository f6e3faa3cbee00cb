/*
 * Static helpers that build the common parameters sent with business requests and the image
 * loading options used for placeholders. Each call returns a new map or option object, so a caller
 * can add entries or change settings without affecting other callers.
 */
package com.pelbevio.seller.request;

import android.content.Context;
import android.os.Build;

import com.garlelia.common.enviroment.Environment;
import com.garlelia.common.http.image.ImageRequestOption;
import com.pelbevio.seller.activity.R;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {
	
	public static Map<String, String> getRequestBaseParams(Context context) {
		Map<String, String> comParams = new HashMap<>();
		comParams.put(BusinessTag.platform, RequestConstant.PLATE_VALUE);
		comParams.put(BusinessTag.osVersion, Build.VERSION.RELEASE);
		comParams.put(BusinessTag.deviceName, Build.MODEL);
		comParams.put(BusinessTag.deviceID, Environment.getInstance(context).getDeviceId());
		// The push ID is the device ID with a fixed prefix, so both keys stay tied to the same
		// device.
		comParams.put(BusinessTag.pushID, "Seller" + Environment.getInstance(context).getDeviceId());
		comParams.put(BusinessTag.appName, context.getString(R.string.request_appname));
		comParams.put(BusinessTag.currentVersion, Environment.getInstance(context).getMyVersionName());
		comParams.put(BusinessTag.channel, Environment.getInstance(context).getChannelId());
		comParams.put(BusinessTag.language, context.getResources().getConfiguration().locale.getLanguage());
		return comParams;
	}
	
	/**
	 * 返回默认图片设置
	 */
	public static ImageRequestOption getDefaultImageOption(Context context) {
		ImageRequestOption option = new ImageRequestOption();
		option.setDefaultImage(R.drawable.defaultimage);
		option.setErrorImage(R.drawable.defaultimage);
		return option;
	}
	
	public static ImageRequestOption getUserDefaultImageOption(Context context) {
		ImageRequestOption option = new ImageRequestOption();
		option.setDefaultImage(R.drawable.head_portrait);
		option.setErrorImage(R.drawable.head_portrait);
		return option;
	}
	
	/**
	 * 返回默认圆角图片设置
	 */
	public static ImageRequestOption getRoundImageOption(Context context) {
		// Starts from the default placeholder settings, so the round option shows the same default
		// and error image with a radius of 100 added.
		ImageRequestOption option = getDefaultImageOption(context);
		option.setRadius(100);
		return option;
	}
	
}
