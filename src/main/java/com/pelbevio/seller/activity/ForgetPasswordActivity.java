/*
 * Handles password recovery: a phone-number check, a 60-second lockout countdown on the "get code"
 * button, and a staged check of the code and new password before the reset request is sent. Every
 * check works on trimmed text and stops at the first failure with a toast. The countdown state
 * lives in sendInfo and is advanced by runnables that reschedule themselves on the UI thread. A
 * successful reset opens the main screen and closes this one.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.mode.UserInfoData;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends Activity implements CommonTitle.OnTitleIconClickListener, View.OnClickListener{

	private CommonTitle title_bar;//标题栏
	private EditText etPhone;
	private EditText etCode;
	private EditText etNewPwd;
	private EditText etAgainPwd;
	private Button btSendSms;
	private Button btConfirm;
	
	/** 执行消息*/
    private Handler mhandler = new Handler();
	/** 验证码倒计时秒数*/
	private int sendInfo = -1; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		PushAgent.getInstance(this).onAppStart();//友盟统计用户量
		
		initView();
	}
	
	private void initView() {
		title_bar = (CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(R.string.forget_password);
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);
		
		etPhone = (EditText) findViewById(R.id.etPhone);
		etCode = (EditText) findViewById(R.id.etCode);
		etNewPwd = (EditText) findViewById(R.id.etNewPwd);
		etAgainPwd = (EditText) findViewById(R.id.etAgainPwd);
		btSendSms = (Button) findViewById(R.id.btSendSms);
		btSendSms.setOnClickListener(this);
		btConfirm = (Button) findViewById(R.id.btConfirm);
		btConfirm.setOnClickListener(this);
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
		case R.id.btSendSms:// 获取验证码
			// The empty check must come first: the substring(0, 1) call below would throw on an
			// empty string.
			if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
				CommToast.showMessage(R.string.please_input_phone);
				return;
			}
			// A number is accepted only if it starts with "1" and has exactly 11 characters; for
			// example "13800000000" passes, while "1380000000" (10 characters) or "23800000000" is
			// rejected.
			if(etPhone.getText().toString().trim().substring(0, 1)
					.equals("1") && etPhone.getText().toString().trim().length() == 11){
				
				sendInfo = 60;
				// Disabling the button at once stops a second tap from starting a second countdown
				// while one is running.
				btSendSms.setEnabled(false);
				// The first tick fires after 1 s; each tick lowers sendInfo and reposts itself 1 s
				// later. Starting at 60, the button shows 59, 58, down to 0 at about 60 s; the
				// next tick sees 0 < 1, restores the label and enables the button, and stops
				// because it does not repost.
				mhandler.postDelayed(new Runnable(){
					public void run(){
						if ( sendInfo < 1){
							btSendSms.setText("验证");
							btSendSms.setTextColor(getResources().getColor(R.color.white));
							btSendSms.setEnabled(true);
						}else{
							sendInfo--; 
							btSendSms.setTextColor(getResources().getColor(R.color.white));
	                		btSendSms.setText(String.valueOf(sendInfo));
	                		btSendSms.setEnabled(false);
	                	    btSendSms.postDelayed(this, 1000 );
						}
					}
				}, 1000 * 1);
			} else {
				// 提示输入手机号码格式错误
				CommToast.showMessage(R.string.phone_format_error);
			}
			break;
		case R.id.btConfirm:// 确定
			if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
				CommToast.showMessage(R.string.please_input_phone);
				return;
			}
			// The same phone rule as for sending the code is applied again, because the number may
			// have been edited after the code was requested.
			if(etPhone.getText().toString().trim().substring(0, 1)
					.equals("1") && etPhone.getText().toString().trim().length() == 11){
				if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
					CommToast.showMessage(R.string.please_input_code);// 请输入验证码
					return;
				}
				if (TextUtils.isEmpty(etNewPwd.getText().toString().trim())) {
					CommToast.showMessage(R.string.please_input_password);// 请输入密码
					return;
				}
				// The length check is inclusive on the trimmed text: 6 and 12 characters pass,
				// while 5 or 13 fail with the 6–12 hint.
				if(etNewPwd.getText().toString().trim().length() >= 6 
						&& etNewPwd.getText().toString().trim().length() <= 12){
					if (TextUtils.isEmpty(etAgainPwd.getText().toString().trim())) {
						// 请再次输入密码
						CommToast.showMessage(R.string.please_again_input_password);
						return;
					}
					// The two passwords are compared only after both are known to be non-empty and
					// the first has a valid length.
					if(!etNewPwd.getText().toString().trim()
							.equals(etAgainPwd.getText().toString().trim())){
						// 请重新输入,两次输入的密码不相同
						CommToast.showMessage(R.string.two_input_password_no_equse);
						return;
					}
					// 忘记密码 服务器
					forgetPwd(etPhone.getText().toString().trim(),
							etCode.getText().toString().trim(),
							etNewPwd.getText().toString().trim());
				} else {
					// 提示输入6-12位字符或数字
					CommToast.showMessage(R.string.input_6_12_num_chars);
					return;
				}
			} else {
				// 提示输入手机号码格式错误
				CommToast.showMessage(R.string.phone_format_error);
			}
			break;
		default :
			break;
		}
	}
	
	/**
	 * 忘记密码
	 */
	private void forgetPwd(String mobile, String code, String password) {
		IBusinessRequest busiRequest = RequestManager.getRequest(this);
		// The result is parsed as UserInfoData, but the success handler below does not read it.
		busiRequest.startRequest("https://203.0.113.10/jcwclient/forgetpassword", getParametersMap(mobile, code,password), new BaseRequestResultListener(this, UserInfoData.class, true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				CommToast.showMessage(R.string.forget_success);
				Intent mIntent = new Intent(ForgetPasswordActivity.this, MainActivity.class);
				startActivity(mIntent);
				// finish() removes this screen from the back stack, so Back from the main screen
				// does not return to the reset form.
				ForgetPasswordActivity.this.finish();
				return true;
			}

			@Override
			public void onError(int errorCode, String des) {
				super.onError(errorCode, des);
			}
		});
	}
	
	/**
	 * 设置请求参数
	 */
	private Map<String, String> getParametersMap(String mobile, String code, String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("code", code);
		map.put("password", password);
		return map;
	}

}
