/*
 * Adds a list of OrderInfoone entries, held under data, to what BaseEntity carries.
 */
package com.pelbevio.seller.mode;

import java.util.List;

/**
 * 根据状态查询订单
 *
 */
public class OrderDataone extends BaseEntity {

	private List<OrderInfoone> data;

	public List<OrderInfoone> getData() {
		return data;
	}

	public void setData(List<OrderInfoone> data) {
		this.data = data;
	}
	
}
