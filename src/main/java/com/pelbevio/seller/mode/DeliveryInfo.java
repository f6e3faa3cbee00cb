/*
 * One courier record: contact and identity strings plus a status flag. It is Serializable so a
 * record can be put in a Bundle.
 */
package com.pelbevio.seller.mode;

import java.io.Serializable;

/**
 * 配送员信息
 *
 */
public class DeliveryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 编号

	private String mobile;// 电话

	private String name;// 姓名

	private String orderid;// 配送员ID

	private String remarks;// 备注

	private String status;// "1" 为选中

	private String nickname;// 昵称

	private String urlavatar;// 头像

	/**
	 * Leaves every field null, for filling by a parser.
	 */
	public DeliveryInfo() {
	}

	/**
	 * Sets six fields; nickname and urlavatar are not among them and stay null.
	 */
	public DeliveryInfo(String id, String mobile, String name, String orderid, String remarks, String status) {
		this.id = id;
		this.mobile = mobile;
		this.name = name;
		this.orderid = orderid;
		this.remarks = remarks;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getStatus() {
		return status;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUrlavatar() {
		return urlavatar;
	}

}
