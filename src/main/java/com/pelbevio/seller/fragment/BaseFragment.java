/*
 * Base for the main-screen fragments. It builds a vertical root layout once, fills it from the
 * subclass's createContentView, and reports page start and end to an analysis object taken from
 * the host activity. mIsFragmentShowing is set in onResume and cleared in onStop. recycleFragment
 * releases the view only while the fragment is not showing, and onDestroy forces that path.
 * Subclasses supply the page name, the content view, parameter handling and their own release
 * step.
 */
package com.pelbevio.seller.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garlelia.common.analytics.IAnalysisHolder;
import com.garlelia.common.log.DebugLog;
import com.pelbevio.seller.activity.R;

import java.util.Map;

/**
 * 
 * Description:所有的主页Fragment都必须继承该类
 */
public abstract class BaseFragment extends Fragment
{
	
	protected LinearLayout mRootView;
	
	protected boolean mIsFragmentRecycled;
	
	protected boolean mIsFragmentShowing;
	
	protected IAnalysisHolder mAnalysisHolder;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Activity activity = getActivity();
		// The activity is used only if it implements IAnalysisHolder. Otherwise mAnalysisHolder
		// stays unset unless setAnalsysHolder is called, and page events are not reported.
		if (activity != null && activity instanceof IAnalysisHolder) {
			setAnalsysHolder((IAnalysisHolder) getActivity());
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The root is built only on first creation or after recycleFragment has set it to null, so
		// a returning fragment reuses its existing content view and its state.
		if (null == mRootView) {
			mRootView = new LinearLayout(getActivity());
			LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			rootParam.gravity = Gravity.CENTER;
			mRootView.setLayoutParams(rootParam);
			mRootView.setOrientation(LinearLayout.VERTICAL);
			mRootView.setBackgroundResource(R.color.ground_gray);
			
			View contentView = createContentView(inflater, mRootView);
			mRootView.addView(contentView);
		}
		
		// 复用的根视图需先从旧的父容器中移除
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		// Android refuses to add a view that still has a parent, so without this removal the
		// container would throw when it attaches the reused root.
		if (parent != null) {
			parent.removeView(mRootView);
		}
		
		return mRootView;
	}
	
	 @Override
	 public void onResume()
	 {
	     super.onResume();
	     mIsFragmentShowing = true;
	     mIsFragmentRecycled = false;
	     // Both the holder and its analysis object are checked, because either one may be null.
	     if (mAnalysisHolder != null && mAnalysisHolder.getAnalysis() != null) {
	    	 mAnalysisHolder.getAnalysis().analysePageStart(getPageName());
	     }
	     DebugLog.i("123", "onresume");
	 }
	 
	 
	 @Override
	public void onPause()
	{
	     super.onPause();
	     if (mAnalysisHolder != null && mAnalysisHolder.getAnalysis() != null) {
	    	 mAnalysisHolder.getAnalysis().analysePageEnd(getPageName());
	     }
	}
	 
	 @Override
	 public void onStop()
	 {
	     super.onStop();
	     mIsFragmentShowing = false;
	 }
	 
	 @Override
	 public void onDestroy()
	 {
	     super.onDestroy();
	     forceRecycleFragment();
	 }
	
	public abstract String getPageName();
	
	public abstract View createContentView(LayoutInflater inflater, ViewGroup container);
	
	public abstract void setParams(Map<?,?> params);
	
	public abstract void recycle();
	
	public void recycleFragment()
	{
		// While the fragment is showing, the call does nothing, so it cannot drop the view
		// currently on screen.
		if (!mIsFragmentShowing) {
			recycle();
			mRootView = null;
			System.gc();
	         
			mIsFragmentRecycled = true;
		}
	}
	
	/**
	 * 强制释放内存； 
	 * 此时mIsFragmentShowing为 false；
	 * mIsFragmentRecycled为true；
	 * mRootView = null；
	 */
	public void forceRecycleFragment()
	{
		// Clearing the flag first makes recycleFragment always take its release branch.
		mIsFragmentShowing = false;
		recycleFragment();
	}
	
	public void setAnalsysHolder(IAnalysisHolder analysisHolder)
	{
		mAnalysisHolder = analysisHolder;
	}
	
	
}
