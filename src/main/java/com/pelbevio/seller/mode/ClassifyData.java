/*
 * Adds a list of ClassifyInfo entries, held under data, to what BaseEntity carries.
 */
package com.pelbevio.seller.mode;

import java.util.List;

public class ClassifyData extends BaseEntity {

	private List<ClassifyInfo> data;

	public List<ClassifyInfo> getData() {
		return data;
	}

	public void setData(List<ClassifyInfo> data) {
		this.data = data;
	}



}
