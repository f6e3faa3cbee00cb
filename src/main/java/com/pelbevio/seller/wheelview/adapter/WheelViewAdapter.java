package com.pelbevio.seller.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚动视图适配器
 *
 */
public interface WheelViewAdapter {

	/**
	 * 得到项目个数
	 * 
	 * @return 项目个数
	 */
	int getItemsCount();

	/**
	 * 得到项目视图
	 * 
	 * @param index
	 *            项目索引
	 * @param convertView
	 *            回收的视图
	 * @param parent
	 *            父视图
	 * @return 项目视图
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 得到空项目
	 * 
	 * @param convertView
	 *            回收的视图
	 * @param parent
	 *            项目父视图
	 * @return 空文本视图
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册 DataSetObserver 到 adapter
	 * 
	 * @param observer
	 *            要注册的对象
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 从 adapter 中取消注册 DataSetObserver
	 * 
	 * @param observer
	 *            要取消的对象
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

}
