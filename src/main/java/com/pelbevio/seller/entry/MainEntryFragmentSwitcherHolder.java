/*
 * Keeps one static IFragmentSwitcher for global access. The getter returns null until
 * setFragmentSwitcher has run, and a later set replaces the earlier one.
 */
package com.pelbevio.seller.entry;

/**
 * 
 * Description: IFragmentSwitcher的全局唯一实例
 */
public class MainEntryFragmentSwitcherHolder
{

	private static IFragmentSwitcher mSwitcher;
	
	public static void setFragmentSwitcher(IFragmentSwitcher fragmentSwitcher)
	{
		mSwitcher = fragmentSwitcher;
	}
	
	public static IFragmentSwitcher getFragmentSwicher()
	{
		return mSwitcher;
	}
	
}
