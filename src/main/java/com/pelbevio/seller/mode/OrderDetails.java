/*
 * Holds the full details of one order as text fields: store, state, contact and address, the
 * courier's name, phone and avatar, money amounts, times, delivery mode and the list of
 * ProductOrderDetails items. Amounts such as freight, goods total, discount and paid amount are
 * strings, so no arithmetic or format check happens here, and callers get back exactly what was
 * set. The class implements Serializable with serialVersionUID 1L.
 */
package com.pelbevio.seller.mode;

import java.io.Serializable;
import java.util.List;

public class OrderDetails implements Serializable{

	/**
	 * Because the id is fixed at 1L rather than computed, adding or removing fields does not by
	 * itself stop older serialized instances from loading. Fields added since then come back as
	 * null.
	 */
	private static final long serialVersionUID = 1L;

	private String specificdetails;// 备注信息
	private String phonenumber;// 订单号
	private String digitalnumber;// 流水号
	private String storeName;// 商铺名称
	private String titleState;// 状态

	/**
	 * The accessors keep the field's leading lowercase f, so they are named getfFreightamount and
	 * setfFreightamount.
	 */
	private String fFreightamount;// 运费
	private String contactperson;// 联系人
	private String allgoodsmoney;// 商品总金额
	private String courierPhone;// 配送员号码
	/**
	 * DateTime and DetailedAddress start with capitals, so their setters assign them without this.
	 * The lowercase parameter names do not shadow these fields.
	 */
	private String DateTime;// 时间
	private List<ProductOrderDetails> commoditylist;// 商品列表
	private String courierAvatar;// 配送员头像
	/**
	 * The paid amount is stored separately from allgoodsmoney, fFreightamount and discamt. Nothing
	 * in this class relates it to those values.
	 */
	private String realpaymentamount;//<实付款>
	private String DetailedAddress;//收货地址
	private String courierName;//配送员姓名
	private String payTime;//支付时间
	private String discamt;//优惠金额
	private String delivery;//配送方式

	/**
	 * Prints the fields from specificdetails through courierName and labels the item list as
	 * commodity. payTime, discamt and delivery are not part of the text.
	 */
	@Override
	public String toString() {
		return "OrderDetails [specificdetails=" + specificdetails
				+ ", phonenumber=" + phonenumber + ", digitalnumber="
				+ digitalnumber + ", storeName=" + storeName + ", titleState="
				+ titleState + ", fFreightamount=" + fFreightamount
				+ ", contactperson=" + contactperson + ", allgoodsmoney="
				+ allgoodsmoney + ", courierPhone=" + courierPhone
				+ ", DateTime=" + DateTime + ", commodity=" + commoditylist
				+ ", courierAvatar=" + courierAvatar + ", realpaymentamount="
				+ realpaymentamount + ", DetailedAddress=" + DetailedAddress
				+ ", courierName=" + courierName + "]";
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getDiscamt() {
		return discamt;
	}

	public void setDiscamt(String discamt) {
		this.discamt = discamt;
	}

	public String getSpecificdetails() {
		return specificdetails;
	}

	public void setSpecificdetails(String specificdetails) {
		this.specificdetails = specificdetails;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getDigitalnumber() {
		return digitalnumber;
	}

	public void setDigitalnumber(String digitalnumber) {
		this.digitalnumber = digitalnumber;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getTitleState() {
		return titleState;
	}

	public void setTitleState(String titleState) {
		this.titleState = titleState;
	}

	public String getfFreightamount() {
		return fFreightamount;
	}

	public void setfFreightamount(String fFreightamount) {
		this.fFreightamount = fFreightamount;
	}

	public String getContactperson() {
		return contactperson;
	}

	public void setContactperson(String contactperson) {
		this.contactperson = contactperson;
	}

	public String getAllgoodsmoney() {
		return allgoodsmoney;
	}

	public void setAllgoodsmoney(String allgoodsmoney) {
		this.allgoodsmoney = allgoodsmoney;
	}

	public String getCourierPhone() {
		return courierPhone;
	}

	public void setCourierPhone(String courierPhone) {
		this.courierPhone = courierPhone;
	}

	public String getDateTime() {
		return DateTime;
	}

	public void setDateTime(String dateTime) {
		DateTime = dateTime;
	}

	public String getCourierAvatar() {
		return courierAvatar;
	}

	public void setCourierAvatar(String courierAvatar) {
		this.courierAvatar = courierAvatar;
	}

	public String getRealpaymentamount() {
		return realpaymentamount;
	}

	public void setRealpaymentamount(String realpaymentamount) {
		this.realpaymentamount = realpaymentamount;
	}

	public String getDetailedAddress() {
		return DetailedAddress;
	}

	public void setDetailedAddress(String detailedAddress) {
		DetailedAddress = detailedAddress;
	}

	public String getCourierName() {
		return courierName;
	}

	public void setCourierName(String courierName) {
		this.courierName = courierName;
	}

	/**
	 * Returns the stored list itself, so a caller's edits to it change this order. It is null
	 * until setCommoditylist is called.
	 */
	public List<ProductOrderDetails> getCommoditylist() {
		return commoditylist;
	}

	public void setCommoditylist(List<ProductOrderDetails> commoditylist) {
		this.commoditylist = commoditylist;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

}
