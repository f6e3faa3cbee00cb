/*
 * One order with timing, delivery, receiver and amount fields, all strings exposed through getters
 * only. SignInAdapter reads time, address, number and price for its rows. time and psTime hold
 * epoch seconds as text and must be converted to milliseconds before use with Date. Being
 * Serializable lets a whole order go into a Bundle.
 */
package com.pelbevio.seller.mode;

import java.io.Serializable;

/**
 * 待签收的订单
 *
 */
public class OrderInfo implements Serializable {

	private String orderId;// 订单号

	private String time;// 下单时间(秒)

	private String address;// 收货地址

	private String number;// 商品份数

	private String price;// 金额

	private String psTime;// 配送时间(秒)

	private String pspeople;// 配送员

	private String psmobile;// 配送员电话

	private String goodsPeople;// 收货人

	private String tel;// 收货人电话

	private String buyersMessage;// 买家留言

	private String totalAmount;// 商品总金额

	private String discountAmount;// 优惠金额

	private String distributionCharge;// 配送费

	private String total;// 实付款

	public String getOrderId() {
		return orderId;
	}

	/**
	 * SignInAdapter passes a non-empty value to Long.parseLong, so it must be digits only or
	 * empty.
	 */
	public String getTime() {
		return time;
	}

	public String getAddress() {
		return address;
	}

	public String getNumber() {
		return number;
	}

	public String getPrice() {
		return price;
	}

	public String getPsTime() {
		return psTime;
	}

	public String getPspeople() {
		return pspeople;
	}

	public String getPsmobile() {
		return psmobile;
	}

	public String getGoodsPeople() {
		return goodsPeople;
	}

	public String getTel() {
		return tel;
	}

	public String getBuyersMessage() {
		return buyersMessage;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public String getDistributionCharge() {
		return distributionCharge;
	}

	public String getTotal() {
		return total;
	}

}
