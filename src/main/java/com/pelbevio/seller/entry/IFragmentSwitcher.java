/*
 * Callback for switching main-screen tabs by TitleEnum with parameters, and for reporting resumed
 * pages.
 */
package com.pelbevio.seller.entry;

import java.util.Map;

public interface IFragmentSwitcher
{

	void fragmentSwitch(EntryBasicInfo.TitleEnum titleEnum, Map<?, ?> params);
	
	public void onFragmentResumed(String pageName);
}
