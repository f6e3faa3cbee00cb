/*
 * An order as returned by a status query, with every field a read-only string. Here total holds
 * the item count while totalPrice holds the amount.
 */
package com.pelbevio.seller.mode;

/**
 * 根据状态查询的订单
 *
 */
public class OrderInfoone {

	private String orderNo;// 订单号

	private String status;// 状态

	private String createTime;// 下单时间(秒)

	private String shipAddress;// 收货地址

	private String total;// 商品份数

	private String totalPrice;// 总金额

	private String img;// 商品图片

	public String getOrderNo() {
		return orderNo;
	}

	public String getStatus() {
		return status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getShipAddress() {
		return shipAddress;
	}

	public String getTotal() {
		return total;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getImg() {
		return img;
	}

}
