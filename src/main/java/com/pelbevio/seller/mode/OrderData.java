/*
 * Response carrying a list of OrderInfo in data, together with code and msg.
 */
package com.pelbevio.seller.mode;

import java.util.List;

/**
 * 待签收订单列表
 *
 */
public class OrderData extends BaseEntity {

	private List<OrderInfo> data;

	public List<OrderInfo> getData() {
		return data;
	}

	public void setData(List<OrderInfo> data) {
		this.data = data;
	}

}
