/*
 * Describes one order as text fields (id, countdown, total, address, a single image, item count
 * and time) plus its ProductInfo2 line items, and toString renders all of them. The class
 * implements Serializable with a fixed serialVersionUID.
 */
package com.pelbevio.seller.mode;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 订单信息
 *
 */
public class GrabOrderInfo2 implements Serializable {

    public String getCountDown() {
        return countDown;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    /**
     * A fixed value keeps serialized instances readable after compatible changes to the class.
     * Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 4906436816802645658L;

	private String orderId;// 单号

    private String countDown;// 倒计时

    private String Totalprice;// 总金额

	private String address;// 收货地址

	private String img;// 商品图片,只显示一张

	private String number;// 商品个数

	private String time;// 接单时间

	private List<ProductInfo2> orderDetails;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

    public String getTotalprice() {
        return Totalprice;
    }

    /**
     * The field is named Totalprice with a capital T, so the lowercase parameter does not shadow
     * it and no this prefix is needed.
     */
    public void setTotalprice(String totalprice) {
        Totalprice = totalprice;
    }

    public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<ProductInfo2> getOrderDetails() {
		return orderDetails;
	}

	public void setOrderDetails(List<ProductInfo2> orderDetails) {
		this.orderDetails = orderDetails;
	}

	/**
	 * The text labels orderId as orderNo and places countDown after time. It then appends the
	 * detail list using each item's own toString.
	 */
	@Override
	public String toString() {
		return "GrabOrderInfo [orderNo=" + orderId + ", Totalprice=" + Totalprice
				+ ", address=" + address + ", img=" + img + ", number=" + number
				+ ", time=" + time + ", countDown=" +  countDown
				+ ", orderDetails=" + orderDetails +  "]";
	}

}
