/*
 * Callback a WheelView calls with its old and new values on change.
 */
package com.pelbevio.seller.wheelview;

public interface OnWheelChangedListener {

	public void onChanged(WheelView wheel, int oldValue, int newValue);

}
