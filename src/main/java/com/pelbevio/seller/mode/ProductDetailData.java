/*
 * Adds one ProductInfo2 object, held under data, to what BaseEntity carries.
 */
package com.pelbevio.seller.mode;

public class ProductDetailData extends BaseEntity {

	private ProductInfo2 data;

	public ProductInfo2 getData() {
		return data;
	}

	public void setData(ProductInfo2 data) {
		this.data = data;
	}
	


}
