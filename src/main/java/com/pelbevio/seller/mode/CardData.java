/*
 * Response holding the bank card list in data, next to the inherited code and msg.
 */
package com.pelbevio.seller.mode;

import java.util.List;

/**
 * 银行卡列表
 *
 */
public class CardData extends BaseEntity {

	private List<CardInfo> data;

	public List<CardInfo> getData() {
		return data;
	}

	public void setData(List<CardInfo> data) {
		this.data = data;
	}

}
