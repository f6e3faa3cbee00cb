/*
 * Account management menu with four rows handled in one onClick switch. The login password, phone
 * binding and bank card rows open their screens directly. The withdrawal-password row first sends
 * a GET check to the server. The result chooses between WithdrawPassword and WithdrawVerify, and
 * this screen then closes. Each creation also calls the push agent's onAppStart.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.base.view.CommonTitle.OnTitleIconClickListener;
import com.pelbevio.seller.mode.CheckPassword;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.umeng.message.PushAgent;

public class AccountManagerActivity extends Activity implements OnTitleIconClickListener, OnClickListener {

	private CommonTitle title_bar;
	/**
	 * Row views whose ids are the case keys in onClick; each gets this activity as its click
	 * listener in initView.
	 */
	private LinearLayout llWithdrawPwd, llBankCarkManager, llLoginPwd, llPhoneBinding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manager);
		initView();
		// Runs after the layout and listeners are set up, on every creation of this activity.
		PushAgent.getInstance(this).onAppStart();
	}

	private void initView() {
		title_bar = (CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(R.string.account_manager);
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);
		llWithdrawPwd = (LinearLayout) findViewById(R.id.llWithdrawPwd);
		llWithdrawPwd.setOnClickListener(this);
		llBankCarkManager = (LinearLayout) findViewById(R.id.llBankCarkManager);
		llBankCarkManager.setOnClickListener(this);
		llLoginPwd = (LinearLayout) findViewById(R.id.llLoginPwd);
		llLoginPwd.setOnClickListener(this);
		llPhoneBinding = (LinearLayout) findViewById(R.id.llPhoneBinding);
		llPhoneBinding.setOnClickListener(this);
	}

	@Override
	public void onLeftIconClick(View view) {
		finish();
	}

	@Override
	public void onRightIconClick(View view) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llLoginPwd:
			startActivity(new Intent(this, ModifyLoginPwd.class));
			break;
		case R.id.llWithdrawPwd:
			// Navigation for this row waits on the server check, so nothing opens until the
			// request succeeds.
			checkPassword();
			break;
		case R.id.llPhoneBinding:
			startActivity(new Intent(this, UpdatePhoneActivity.class));
			break;
		case R.id.llBankCarkManager:
			startActivity(new Intent(this, BankCardManager.class));
			break;
		default:
			break;
		}
	}

	private void checkPassword() {
		RequestManager
				.getRequest(this)
				.startRequest(
						"https://203.0.113.10/jcwclient/checkpassword",
						new BaseRequestResultListener(getApplicationContext(), CheckPassword.class, false) {
							@Override
							public boolean onRequestSuccess(IRequestResult requestResult) {

								String data = ((CheckPassword) requestResult).getData();
								// The constant comes first so a null data value takes the else
								// branch: only exactly "1" opens WithdrawPassword, and null or any
								// other value opens WithdrawVerify.
								if ("1".equals(data)) {
									startActivity(new Intent(AccountManagerActivity.this, WithdrawPassword.class));
								} else {
									startActivity(new Intent(AccountManagerActivity.this, WithdrawVerify.class));
								}
								// Finishing after starting the next screen removes this menu from
								// the back stack, so backing out of either password screen skips
								// it.
								finish();
								return true;
							}

							@Override
							public void onError(int errorCode, String des) {
								super.onError(errorCode, des);
							}

						}, Request.Method.GET);
	}

}
