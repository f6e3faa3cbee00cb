/*
 * Supplies a wheel's item strings, their count and the maximum length.
 */
package com.pelbevio.seller.wheelview;

public interface WheelAdapter {
	public String getItem(int index);

	public int getItemsCount();

	public int getMaximumLength();
}
