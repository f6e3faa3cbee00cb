/*
 * First step of the customer authentication flow: the screen shows a titled header, its Next
 * button opens MerchantsAuthenticationNext, and the header's left icon finishes this screen.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelbevio.seller.base.view.CommonTitle;
import com.umeng.message.PushAgent;

public class MerchantsAuthentication extends Activity implements View.OnClickListener,CommonTitle.OnTitleIconClickListener{

	private CommonTitle title_bar;
	private Button btnNext;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchants_authentication);
		// Reports the app start to the push agent, as each activity shown here does in onCreate.
		PushAgent.getInstance(this).onAppStart();
		initView();
	}
	private void initView() {
		title_bar = (CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(R.string.customer_authentication);
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);
		
		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnNext:
			Intent intent = new Intent(this,MerchantsAuthenticationNext.class);
			startActivity(intent);
			break;
		}
		
	}
	@Override
	public void onLeftIconClick(View v) {
		finish();
		
	}
	/**
	 * Only the left icon is enabled in initView, so the right icon needs no action.
	 */
	@Override
	public void onRightIconClick(View v) {
		
	}

}
