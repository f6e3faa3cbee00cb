/*
 * A pushed message exposed through getters only; status is an int, unlike the string fields, so it
 * can be compared directly with 1.
 */
package com.pelbevio.seller.mode;

/**
 * 推送消息
 *
 */
public class Message {

	private String id;// 消息ID

	private String title;// 标题

	private String content;// 内容

	private String time;// 时间(秒)

	private int status;// 1 已读

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public int getStatus() {
		return status;
	}

}
