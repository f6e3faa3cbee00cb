/*
 * Adds a list of GrabOrderInfo entries, held under data, to what BaseEntity carries.
 */
package com.pelbevio.seller.mode;

import java.util.List;

/**
 *
 * 订单信息
 * 
 */
public class GrabOrderData extends BaseEntity {

	private List<GrabOrderInfo> data;

	public List<GrabOrderInfo> getData() {
		return data;
	}

	public void setData(List<GrabOrderInfo> data) {
		this.data = data;
	}
	/**
	 * The list text comes from List.toString, which calls each entry's own toString. A null list
	 * prints as null.
	 */
	@Override
	public String toString() {
		return "GrabOrderData [data=" + data + "]";
	}

	
}
