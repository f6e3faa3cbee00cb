/*
 * Response carrying a single string in data, read after the withdrawal-password check.
 */
package com.pelbevio.seller.mode;

/**
 * 检测提现密码: data 为 "1" 表示还未设置
 *
 */
public class CheckPassword extends BaseEntity {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
