/*
 * One bank card with its id, bank, holder and number, read-only through getters and Serializable
 * so it can be placed in a Bundle or Intent.
 */
package com.pelbevio.seller.mode;

import java.io.Serializable;

/**
 * 银行卡信息
 *
 */
public class CardInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bankid;// 银行卡ID

	private String bankname;// 银行名称

	private String cardname;// 持卡人

	private String cardnum;// 卡号

	public String getBankid() {
		return bankid;
	}

	public String getBankname() {
		return bankname;
	}

	public String getCardname() {
		return cardname;
	}

	public String getCardnum() {
		return cardnum;
	}

}
