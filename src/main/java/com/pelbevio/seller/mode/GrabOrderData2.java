/*
 * Has the same shape as GrabOrderData but holds GrabOrderInfo2 entries under data.
 */
package com.pelbevio.seller.mode;

import java.util.List;

/**
 *
 * 订单信息
 *
 */
public class GrabOrderData2 extends BaseEntity {

	private List<GrabOrderInfo2> data;

	public List<GrabOrderInfo2> getData() {
		return data;
	}

	public void setData(List<GrabOrderInfo2> data) {
		this.data = data;
	}

	/**
	 * Each entry supplies its own toString text through List.toString. A null list prints as null.
	 */
	@Override
	public String toString() {
		return "GrabOrderData [data=" + data + "]";
	}


}
