/*
 * Upload response that adds one string field, data, to the code and msg inherited from BaseEntity.
 */
package com.pelbevio.seller.entry;

import com.pelbevio.seller.mode.BaseEntity;

/**
 * 上传图片的返回: data 为图片地址
 *
 */
public class PiontData extends BaseEntity {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
