/*
 * Key names shared by request code: the device and app fields go into the common request
 * parameters, while code and msg are read from each JSON reply.
 */
package com.pelbevio.seller.request;

public interface BusinessTag {
	/**
	 * app名称
	 */
	String appName = "appName";

	/**
	 * 平台标识
	 */
	String platform = "platform";

	/**
	 * 操作系统版本
	 */
	String osVersion = "osVersion";

	/**
	 * 设备名称
	 */
	String deviceName = "deviceName";

	/**
	 * 设备ID
	 */
	String deviceID = "deviceID";

	/**
	 * 当前版本
	 */
	String currentVersion = "currentVersion";

	/**
	 * 推送ID
	 */
	String pushID = "pushID";

	/**
	 * 渠道
	 */
	String channel = "channel";

	/**
	 * 语言
	 */
	String language = "language";

	/**
	 * 标识
	 */
	String TAG_FLAG = "code";

	/**
	 * 消息提示
	 */
	String TAG_MSG = "msg";
}
