/*
 * Hosts the seller app's tab navigation and routes push messages. onCreate builds a
 * FragmentTabHost with one tab per entry in EntryBasicInfo's parallel arrays, registers this
 * activity as the fragment switcher, and installs the push handlers. fragmentSwitch stores
 * optional params and selects a tab. onFragmentResumed then passes those params to the fragment
 * with the matching tag and clears them, so each set of params reaches at most one resume. The
 * back key asks for confirmation before ending the process.
 */
package com.pelbevio.seller.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.garlelia.common.log.DebugLog;
import com.pelbevio.seller.entry.CustomButtonView;
import com.pelbevio.seller.entry.EntryBasicInfo;
import com.pelbevio.seller.entry.IFragmentSwitcher;
import com.pelbevio.seller.entry.MainEntryFragmentSwitcherHolder;
import com.pelbevio.seller.fragment.BaseFragment;
import com.pelbevio.seller.utils.CommToast;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Collections;
import java.util.Map;

public class MainActivity extends FragmentActivity implements TabHost.OnTabChangeListener, IFragmentSwitcher {

	private static final String TAG = MainActivity.class.getSimpleName();

	private FragmentTabHost mTabHost;
	
	/**
	 * Player for the custom-message sound; each message creates a new one after releasing the old,
	 * so at most one player is held.
	 */
	private MediaPlayer mPlayer = null;

	/**
	 * Params waiting for the next onFragmentResumed; set by fragmentSwitch and cleared after one
	 * delivery attempt.
	 */
	private Map<?, ?> mFragmentSwitcParams = null;
	PushAgent mPushAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//友盟推送
		setContentView(R.layout.activity_main);
		mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.enable();
		PushAgent.getInstance(this).onAppStart();
		initView();
		//设置通知栏接收消息处理
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		//设置自定义消息的处理
		mPushAgent.setMessageHandler(messageHandler);
		// A launch intent whose int extra "intent" is 1 opens on the order tab; a missing extra
		// reads as 0 and leaves the first tab selected.
		if(getIntent().getIntExtra("intent", 0) == 1){
			fragmentSwitch(EntryBasicInfo.TitleEnum.TO_ORDER, null);
		}
	}
	/**
	 * Custom actions from a tapped notification show a toast and open GrabOrderActivity; onCreate
	 * registers this handler with the push agent.
	 */
	UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
	    @Override
	    public void dealWithCustomAction(Context context, UMessage msg) {
			CommToast.showMessage("openActivity"); 
			Intent intent = new Intent(MainActivity.this,GrabOrderActivity.class);
			MainActivity.this.startActivity(intent);
	    }
};
	/**
	 * Custom (silent) push messages are made audible by playing the bundled sound once.
	 */
	UmengMessageHandler messageHandler = new UmengMessageHandler(){
	    @Override
	    public void dealWithCustomMessage(Context context, UMessage msg) { 
	    	CommToast.showMessage("openActivity"); 
	    	// The previous player is released before it is replaced, so repeated messages don't
	    	// leak players.
	    	if (mPlayer != null) {
	    		mPlayer.release();
	    	}
    	    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.umeng_push_notification_default_sound);
	   	    mPlayer.setLooping(false);
    	    mPlayer.start();
	    }
};
	private void initView() {
		
		mTabHost = (FragmentTabHost) findViewById(R.id.tabHost);
		
		setupTabView();
		
		// Done after setupTabView because fragmentSwitch, reachable through the holder,
		// dereferences mTabHost.
		MainEntryFragmentSwitcherHolder.setFragmentSwitcher(this);
	}

	private void setupTabView() {

		mTabHost.setup(this, getSupportFragmentManager(), R.id.tabContent);
		
		// 去掉分割线
		mTabHost.getTabWidget().setDividerDrawable(null);

		// mFragments, mButtonTitles and mButtonIcons are read as parallel arrays by tab position,
		// so the title and icon arrays need at least as many entries as mFragments.
		int count = EntryBasicInfo.mFragments.length;

		for (int i = 0; i < count; i++) {
			
			String title = getString(EntryBasicInfo.mButtonTitles[i].getStringId());
			
			// The localized title doubles as the tab tag, so titles must differ between tabs.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(title);
			
			tabSpec.setIndicator(createButtonView(i));
			
			mTabHost.addTab(tabSpec, EntryBasicInfo.mFragments[i], null);
		}
		
		mTabHost.setOnTabChangedListener(this);
	}
	
	private View createButtonView(int index) {
		CustomButtonView buttonView = new CustomButtonView(this);
		buttonView.setButtonIcon(EntryBasicInfo.mButtonIcons[index]);
		buttonView.setButtonTitle(EntryBasicInfo.mButtonTitles[index].getStringId());
		return buttonView;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		DebugLog.w(TAG, "onTabChanged tabId = " + tabId);
		
	}


	@Override
	public void fragmentSwitch(EntryBasicInfo.TitleEnum title, Map<?, ?> params) {
		
		mFragmentSwitcParams = params;
		
		// The tab comes from the enum ordinal, so TitleEnum constants must follow the order of
		// mFragments; ordinal 2 selects the third tab.
		mTabHost.setCurrentTab(title.ordinal());
	}

	@Override
	public void onFragmentResumed(String fragmentTag) {

		Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
		
		// Params go only to a found BaseFragment; in any other case they are dropped.
		if(mFragmentSwitcParams != null && fragment != null) { 
			
			if (fragment instanceof BaseFragment) {
				
				Map<?, ?> params = Collections.synchronizedMap(mFragmentSwitcParams);
				
				((BaseFragment)fragment).setParams(params);
			}
		}
		
		// Cleared on every path, so params never carry over to a later, unrelated resume.
		mFragmentSwitcParams = null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Confirming kills the process outright rather than finishing the activity; cancelling
		// only dismisses the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("确定退出应用吗?");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			builder.setNegativeButton("取消", null);
			builder.show();
		}
		return false;
	}
}
