/*
 * Callback pair a WheelView calls when scrolling starts and when it finishes.
 */
package com.pelbevio.seller.wheelview;

public interface OnWheelScrollListener {

	public void onScrollingStarted(WheelView wheel);

	public void onScrollingFinished(WheelView wheel);

}
