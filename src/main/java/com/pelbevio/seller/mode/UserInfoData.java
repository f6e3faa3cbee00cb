/*
 * Response carrying the merchant's account record in data.
 */
package com.pelbevio.seller.mode;

/**
 * 用户信息
 *
 */
public class UserInfoData extends BaseEntity {

	private UserInfo data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}

	/**
	 * Static, so a UserInfo can be created without an outer UserInfoData instance, as
	 * reflection-based JSON parsing requires; its three fields have getters only.
	 */
	public static class UserInfo {

		private String id;// 商户ID

		private String mobile;// 手机号

		private String password;// 密码

		public String getId() {
			return id;
		}

		public String getMobile() {
			return mobile;
		}

		public String getPassword() {
			return password;
		}
	}

}
