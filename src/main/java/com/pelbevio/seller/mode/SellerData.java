/*
 * Adds a single SellerInfo object, held under data, to what BaseEntity carries.
 */
package com.pelbevio.seller.mode;

/**
 *
 * 商户信息
 * 
 */
public class SellerData extends BaseEntity {

	private SellerInfo data;

	public SellerInfo getData() {
		return data;
	}

	public void setData(SellerInfo data) {
		this.data = data;
	}
}
