/*
 * Callback receiving a WheelView and the index of a clicked item.
 */
package com.pelbevio.seller.wheelview;

public interface OnWheelClickedListener {

	public void onItemClicked(WheelView wheel, int itemIndex);

}
