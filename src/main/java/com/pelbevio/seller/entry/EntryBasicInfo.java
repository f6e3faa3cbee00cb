/*
 * Describes the main screen's four tabs as three parallel tables of four entries each: fragment
 * classes, icon selectors and TitleEnum titles. The same position in each table belongs to one
 * tab, so reordering one table without the others mismatches tabs.
 */
package com.pelbevio.seller.entry;

import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.fragment.HomeFragment;
import com.pelbevio.seller.fragment.MineFragment;
import com.pelbevio.seller.fragment.OrderFragment;
import com.pelbevio.seller.fragment.ProductFragment;

/**
 * 包含Fragment，按钮要展示的图片，按钮的名称等基础信息
 * 
 */
public class EntryBasicInfo
{

	/**
	 * The declaration order matters because mButtonTitles is taken from values(), which follows
	 * this order.
	 */
	public static enum TitleEnum
	{
		TO_WORKBENCH(R.string.workbench),
		TO_ORDER(R.string.order),
		TO_PRODUCT(R.string.product), 
		TO_USER(R.string.mine);

		private int mStringId;

		private TitleEnum(int resourceId)
		{
			mStringId = resourceId;
		}

		@Override
		public String toString()
		{
			// Returns the numeric string resource id as text, for example "2131230720"-style
			// digits, not the localized title; use getStringId with a Context to show the words.
			return String.valueOf(mStringId);
		}

		public int getStringId()
		{
			return mStringId;
		}
		
	};

	/** 主页要包含的Fragment的有序列表 */
	public static Class<?>[] mFragments = { 
		HomeFragment.class,
		OrderFragment.class, 
		ProductFragment.class,
		MineFragment.class};

	/** 主页按钮图片列表 */
	public static int[] mButtonIcons = { 
		R.drawable.main_buttom_workbench_selector,
		R.drawable.main_buttom_order_selector,
		R.drawable.main_buttom_live_selector, 
		R.drawable.main_buttom_user_selector};

	/** 首页按钮名称列表 */
	public static TitleEnum[] mButtonTitles = TitleEnum.values();

}
