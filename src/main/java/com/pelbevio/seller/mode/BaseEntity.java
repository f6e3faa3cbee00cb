/*
 * The common base of the response models carries the code and msg every response shares, and
 * subclasses add a typed data field. Implementing IRequestResult lets it serve as a request
 * result.
 */
package com.pelbevio.seller.mode;

import com.garlelia.common.http.request.IRequestResult;

/**
 * 返回结果的公共部分: code(状态) 和 msg(提示信息)
 *
 */
public class BaseEntity implements IRequestResult {

	private String code;// 状态, >=0 成功

	private String msg;// 提示信息

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
