/*
 * Adds a single Versions object, held under data, to what BaseEntity carries.
 */
package com.pelbevio.seller.mode;

/**
 *
 * 版本升级信息
 * 
 */
public class VersionsData extends BaseEntity {

	private Versions data;

	public Versions getData() {
		return data;
	}

	public void setData(Versions data) {
		this.data = data;
	}

	
}
