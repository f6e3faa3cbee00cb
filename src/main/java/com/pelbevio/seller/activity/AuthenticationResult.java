/*
 * Static result screen: it inflates its layout and sets up a titled bar whose back icon closes the
 * activity, while the right icon does nothing. It also calls the push agent's onAppStart on each
 * creation.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.base.view.CommonTitle.OnTitleIconClickListener;
import com.umeng.message.PushAgent;

public class AuthenticationResult extends Activity implements OnTitleIconClickListener{

	private CommonTitle title_bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication_result);
		title_bar=(CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(R.string.authentication_result);
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);
		PushAgent.getInstance(this).onAppStart();
	}
	@Override
	public void onLeftIconClick(View view) {
		// Only finishes, returning to the screen that started this one.
		finish();
	}
	@Override
	public void onRightIconClick(View view) {
		
	}
}
