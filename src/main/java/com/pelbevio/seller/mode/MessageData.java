/*
 * Response carrying the message list in data, together with code and msg.
 */
package com.pelbevio.seller.mode;

import java.util.List;

/**
 * 消息列表
 *
 */
public class MessageData extends BaseEntity {

	private List<Message> data;

	public List<Message> getData() {
		return data;
	}

	public void setData(List<Message> data) {
		this.data = data;
	}

}
