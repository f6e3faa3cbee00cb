/*
 * An order open for grabbing carries its number, countdown, total, address, one image, item count,
 * order time and item list. differTime is the only field with a setter, so the countdown can be
 * rewritten on the same object while every other field stays as received.
 */
package com.pelbevio.seller.mode;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 抢单信息
 *
 */
public class GrabOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderNo;// 单号

	private String differTime;// 倒计时(秒)

	private String Totalprice;// 总金额

	private String address;// 收货地址

	private String img;// 商品图片,只显示一张

	private String number;// 商品个数

	private String time;// 下单时间(秒)

	private List<ProductInfo2> orderDetails;// 商品列表

	public String getOrderNo() {
		return orderNo;
	}

	public String getDifferTime() {
		return differTime;
	}

	public void setDifferTime(String differTime) {
		this.differTime = differTime;
	}

	public String getTotalprice() {
		return Totalprice;
	}

	public String getAddress() {
		return address;
	}

	public String getImg() {
		return img;
	}

	public String getNumber() {
		return number;
	}

	public String getTime() {
		return time;
	}

	public List<ProductInfo2> getOrderDetails() {
		return orderDetails;
	}

}
