package com.pelbevio.seller.mode;

/**
 * 版本升级信息
 *
 */
public class Versions {

	private String content;// 更新内容, 以 # 分行

	public String getContent() {
		return content;
	}

}
