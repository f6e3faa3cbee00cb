/*
 * Carries five order counts, one per order state, as strings. The values are stored and returned
 * as received, without parsing.
 */
package com.pelbevio.seller.mode;

/**
 * 订单条数
 *
 */
public class OrderList {
	/**
	 * Each count is a String. A caller that needs a number must parse it and handle null or
	 * non-numeric text.
	 */
	private String grab;//  待接单数量
	private String refund;//  退款数量
	private String delivery;//  待配送
	private String success;//  已完成
	private String distribution;//  待收货
	
	public String getGrab() {
		return grab;
	}
	public void setGrab(String grab) {
		this.grab = grab;
	}
	public String getRefund() {
		return refund;
	}
	public void setRefund(String refund) {
		this.refund = refund;
	}
	public String getDelivery() {
		return delivery;
	}
	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getDistribution() {
		return distribution;
	}
	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}
	/**
	 * Prints all five counts in declaration order. Any field that was never set appears as null.
	 */
	@Override
	public String toString() {
		return "OrderList [grab=" + grab + ", refund=" + refund + ", delivery="
				+ delivery + ", success=" + success + ", distribution="
				+ distribution + "]";
	}


}
