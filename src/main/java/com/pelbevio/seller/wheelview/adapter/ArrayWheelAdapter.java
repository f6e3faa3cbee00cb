/*
 * Supplies a wheel view with one single-line, centred TextView per array element, showing the
 * element's toString() or an empty string for a null element. getItem and getEmptyItem both build
 * their view through getTextView. getTextView reuses a TextView handed back as convertView, and
 * otherwise creates one with a fixed colour, 18sp text and 8dp padding above and below. Registered
 * observers are held in a list that register and unregister add to and remove from.
 */
package com.pelbevio.seller.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 数组数据的滚轮适配器，每项显示为居中的一行文字
 * 
 * @param <T>
 *            元素类型，显示 toString() 的结果
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	/** 文字颜色 */
	private static final int TEXT_COLOR = 0xFF333333;

	/** 文字大小（sp） */
	private static final int TEXT_SIZE = 18;

	private Context context;

	private T items[];

	private List<DataSetObserver> observers = new LinkedList<DataSetObserver>();

	public ArrayWheelAdapter(Context context, T items[]) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		// A null array counts as empty, so getItem then returns null for every index.
		return items == null ? 0 : items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indices give null rather than a view; with a null or empty array, every
		// index is out of range.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = getTextView(convertView);
		T item = items[index];
		view.setText(item == null ? "" : item.toString());
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView);
		view.setText("");
		return view;
	}

	private TextView getTextView(View convertView) {
		// A recycled TextView keeps its earlier styling, so only its text is set again; a
		// convertView of any other type is ignored.
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(TEXT_COLOR);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
		view.setSingleLine();
		// 8dp converted to pixels for the screen density, e.g. 16px at density 2.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		view.setPadding(0, padding, 0, padding);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
