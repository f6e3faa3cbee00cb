/*
 * A product as shown in lists and orders, Serializable so it can travel inside GrabOrderInfo's
 * item list. The first group of fields describes the catalogue entry: ids, name, sale price,
 * stock, sales, unit, image and spec. The commodity fields hold the name, price and quantity as
 * recorded in an order. All values are strings exposed through getters only.
 */
package com.pelbevio.seller.mode;

import java.io.Serializable;

/**
 * 商品信息
 *
 */
public class ProductInfo2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goodsId;// 商品ID

	private String stockId;// 库存ID

	private String storeid;// 店铺ID

	private String name;// 商品名

	private String discountprice;// 售价

	private String storeNum;// 库存

	private String count;// 销量

	private String unit;// 单位

	private String img_url;// 商品图片

	private String spec;// 规格

	private String commodityName;// 订单中的商品名

	private String commodityPrice;// 订单中的商品价格

	private String commodityNumber;// 订单中的商品份数

	public String getGoodsId() {
		return goodsId;
	}

	public String getStockId() {
		return stockId;
	}

	public String getStoreid() {
		return storeid;
	}

	public String getName() {
		return name;
	}

	public String getDiscountprice() {
		return discountprice;
	}

	public String getStoreNum() {
		return storeNum;
	}

	public String getCount() {
		return count;
	}

	public String getUnit() {
		return unit;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getSpec() {
		return spec;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public String getCommodityPrice() {
		return commodityPrice;
	}

	public String getCommodityNumber() {
		return commodityNumber;
	}

}
