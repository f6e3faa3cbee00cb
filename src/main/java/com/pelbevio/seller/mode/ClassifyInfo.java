/*
 * A product category as three strings with getters only; the product count is text too and must be
 * parsed before any arithmetic.
 */
package com.pelbevio.seller.mode;

/**
 * 商品分类
 *
 */
public class ClassifyInfo {

	private String parentId;// 分类ID

	private String classificationName;// 分类名

	private String classificationNumber;// 分类下的商品数

	public String getParentId() {
		return parentId;
	}

	public String getClassificationName() {
		return classificationName;
	}

	public String getClassificationNumber() {
		return classificationNumber;
	}

}
