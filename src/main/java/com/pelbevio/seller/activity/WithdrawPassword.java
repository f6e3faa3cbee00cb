/*
 * Sets or changes the withdrawal password; the "type" extra chooses the title and hint. The click
 * handler validates both entries, then sends the password together with the "code" extra from the
 * launching intent; success shows a toast and closes the screen. WithdrawVerify opens it with type
 * "1" and the code the user entered.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.R;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.mode.BaseEntity;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

public class WithdrawPassword extends Activity implements CommonTitle.OnTitleIconClickListener,View.OnClickListener{
	private CommonTitle title_bar;
	private Button confirm_update;
	private EditText etPassword,etAgainPassword;
	/**
	 * Read once in onCreate, before initView uses it to choose the labels.
	 */
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_password);
		PushAgent.getInstance(this).onAppStart();
		// Null when the extra is absent, which falls into the setting branch because
		// "1".equals(null) is false.
		type = getIntent().getStringExtra("type");
		initView();
		
	}
	private void initView() {
		etPassword = (EditText) findViewById(R.id.etPassword);
		etAgainPassword = (EditText) findViewById(R.id.etAgainPassword);
		title_bar = (CommonTitle) findViewById(R.id.title_bar);
		// type "1": changing an existing password; otherwise setting a new one
		if("1".equals(type)){
			title_bar.setTitle(R.string.update_withdraw_password);
			etPassword.setHint(R.string.input_new_pwd);
		}else{
			title_bar.setTitle(R.string.setting_withdraw_password);
			etPassword.setHint(R.string.input_withdraw_password);
		}
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);
		
		confirm_update = (Button) findViewById(R.id.confirm_update);
		confirm_update.setOnClickListener(this);
	}
	@Override
	public void onLeftIconClick(View v) {
		finish();
	}
	@Override
	public void onRightIconClick(View v) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_update:
				// Checks run in order, and each failure stops at its own toast: "abc12" fails the
				// 6 to 12 length rule (length is counted after trimming), while "abcdef" against
				// "abcdeg" fails the match check.
				if(TextUtils.isEmpty(etPassword.getText().toString().trim())){
					CommToast.showMessage(R.string.please_input_password);
				}else if(etPassword.getText().toString().trim().length()<6 || etPassword.getText().toString().trim().length()>12){
					CommToast.showMessage(R.string.input_6_12_num_chars);
				}else if(TextUtils.isEmpty(etAgainPassword.getText().toString().trim())){
					CommToast.showMessage(R.string.please_again_input_password);
				}else if(!etPassword.getText().toString().trim().equals(etAgainPassword.getText().toString().trim())){
					CommToast.showMessage(R.string.two_input_password_no_equse);
				}else{
					// The trimmed value is sent, so leading and trailing spaces never reach the
					// server.
					updatePassword(etPassword.getText().toString().trim());
				}
				break;
	
			default:
				break;
		}
		
	}
	private void updatePassword(String newpassword) {
		RequestManager.getRequest(this).startRequest("https://203.0.113.10/jcwclient/uppasswithdraw",
				getParametersMap(newpassword),
				new BaseRequestResultListener(getApplicationContext(),
						BaseEntity.class, true) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						CommToast.showMessage(R.string.setting_success);
						// The screen closes only on success; an error leaves both entries in place
						// for another try.
						WithdrawPassword.this.finish();
						return true;
					}
					
					@Override
					public void onError(int mCode, String mDesc) {
						super.onError(mCode, mDesc);
					}
				});
	}
	private Map<String, String> getParametersMap(String newpassword) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("newpassword", newpassword);
		// Read from the intent when the request is built; if there is no "code" extra, null goes
		// in under "code".
		map.put("code", getIntent().getStringExtra("code"));
		return map;
	}
}
