/*
 * Adds a list of ProductInfo2 entries, held under data, to what BaseEntity carries.
 */
package com.pelbevio.seller.mode;

import java.util.List;

/**
 * 商品信息
 *
 */
public class ProductData extends BaseEntity {

	private List<ProductInfo2> data;

	public List<ProductInfo2> getData() {
		return data;
	}

	public void setData(List<ProductInfo2> data) {
		this.data = data;
	}

}
