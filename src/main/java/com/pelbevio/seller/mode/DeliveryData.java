/*
 * Response wrapping the courier list in data, next to the inherited code and msg.
 */
package com.pelbevio.seller.mode;

import java.util.List;

/**
 * 配送员列表
 *
 */
public class DeliveryData extends BaseEntity {

	private List<DeliveryInfo> data;

	public List<DeliveryInfo> getData() {
		return data;
	}

	public void setData(List<DeliveryInfo> data) {
		this.data = data;
	}

}
