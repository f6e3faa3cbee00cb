/*
 * Adds a single OrderDetails object, held under data, to what BaseEntity carries.
 */
package com.pelbevio.seller.mode;

public class OrderInfoData extends BaseEntity {

	private OrderDetails data;
 
	public OrderDetails getData() {
		return data;
	}

	public void setData(OrderDetails data) {
		this.data = data;
	}

	 
}
