/*
 * Holds one item line of an order as text: name, price, image, quantity, and the goods, stock and
 * store ids. Its toString covers every field.
 */
package com.pelbevio.seller.mode;

import java.io.Serializable;

//商品详情
public class ProductOrderDetails implements Serializable {
	/**
	 * The class implements Serializable without declaring a serialVersionUID, so the JVM derives
	 * one from the class's shape. Changing its members can therefore stop older serialized
	 * instances from loading.
	 */
	private String commoditykam;//商品名称
	private String commodityprice;
	private String goodsId;
	private String img;
	private String stockId;
	private String storeId;
	private String QuantityGoods;
	public String getCommoditykam() {
		return commoditykam;
	}
	public void setCommoditykam(String commoditykam) {
		this.commoditykam = commoditykam;
	}
	public String getCommodityprice() {
		return commodityprice;
	}
	public void setCommodityprice(String commodityprice) {
		this.commodityprice = commodityprice;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getStockId() {
		return stockId;
	}
	public void setStockId(String stockId) {
		this.stockId = stockId;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getQuantityGoods() {
		return QuantityGoods;
	}
	/**
	 * QuantityGoods is capitalized, so the lowercase parameter does not shadow it and no this
	 * prefix is needed.
	 */
	public void setQuantityGoods(String quantityGoods) {
		QuantityGoods = quantityGoods;
	}
	@Override
	public String toString() {
		// The text labels commodityprice as commodityPrice and lists every field in declaration
		// order.
		return "ProductOrderDetails [commoditykam=" + commoditykam
				+ ", commodityPrice=" + commodityprice + ", goodsId=" + goodsId
				+ ", img=" + img + ", stockId=" + stockId + ", storeId="
				+ storeId + ", QuantityGoods=" + QuantityGoods + "]";
	}
}
