/*
 * Logs the user in by phone number and password, sending along the push-registration token and a
 * platform tag. While the views are being set up, an existing stored session (a non-null sid other
 * than "-2") skips the form and goes straight to the main screen. A successful login saves the
 * user's id and mobile to shared preferences, removes any stored "password" entry, then opens the
 * main screen and closes this one. A "find password" link opens the reset screen.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.mode.UserInfoData;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;
import com.pelbevio.seller.utils.SharedPreferencesUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆
 */

public class LoginActivity extends Activity implements CommonTitle.OnTitleIconClickListener, View.OnClickListener{
	
	private CommonTitle title_bar; // 标题栏
	private TextView find_password;
	private Button login;
	private EditText edt_username;
	private EditText edt_password;
	/**
	 * Read in onCreate after initView and sent as the "token" field on each login request.
	 */
	String device_token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		PushAgent.getInstance(this).onAppStart();//友盟统计用户量
		
		initView();
		// This runs after initView, so when a stored session redirects to the main screen the
		// token is read but never used.
		device_token = UmengRegistrar.getRegistrationId(getApplicationContext());//获取device_token

	}
	
	private void initView() {
		title_bar = (CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(R.string.btn_login);
		find_password = (TextView) findViewById(R.id.find_password);//找回密码
		login = (Button) findViewById(R.id.login_btn);//登陆
		edt_username = (EditText) findViewById(R.id.edt_username);//用户名
		edt_password = (EditText) findViewById(R.id.edt_password);//密码
		find_password.setOnClickListener(this);
		login.setOnClickListener(this);
		
		//如果session不为空，直接跳转到主页面
		Map<String, String> map = RequestManager.getCookiesMap(this);
		// Both a non-empty cookie map and a usable sid are needed to skip the form; a sid of "-2"
		// is treated as logged out.
		if(map!= null&&map.size()>0){
			if(!"-2".equals(map.get("sid")) && map.get("sid") != null){
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				finish();
			}
		}
	}
	
	@Override
	public void onLeftIconClick(View view) {
		
	}

	@Override
	public void onRightIconClick(View view) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:// 登录
			// Only emptiness is checked here; unlike the reset screen, no phone-format rule is
			// applied before sending.
			if (TextUtils.isEmpty(edt_username.getText().toString().trim())){
				CommToast.showMessage(R.string.please_input_username);
				return;
			}
			if (TextUtils.isEmpty(edt_password.getText().toString().trim())){
				CommToast.showMessage(R.string.please_input_password);
				return;
			}
			login(edt_username.getText().toString().trim(), edt_password.getText().toString().trim());
			break;
		case R.id.find_password:// 忘记密码
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 登陆
	 */
	private void login(String mobile, String password) {
		IBusinessRequest busiRequest = RequestManager.getRequest(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("password", password);
		map.put("token", device_token);
		// Fixed value identifying the client platform to the server.
		map.put("mobiletype", "android");
		busiRequest.startRequest("https://203.0.113.10/jcwclient/cust/login", map, new BaseRequestResultListener(this, UserInfoData.class, true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				UserInfoData userinfo = (UserInfoData) requestResult;
				// Guards against a null result object only; the getData() call on the next line
				// assumes the data object is present.
				if (userinfo != null) {
					SharedPreferencesUtils.getInstence().putString("id", userinfo.getData().getId());
					SharedPreferencesUtils.getInstence().putString("mobile", userinfo.getData().getMobile());
					// Clears any password saved in preferences, so only id and mobile remain
					// stored after login.
					SharedPreferencesUtils.getInstence().remove("password");
				}
				Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(mIntent);
				// finish() removes the login screen from the back stack, so Back from the main
				// screen does not return here.
				LoginActivity.this.finish();
				CommToast.showShortMessage(R.string.login_success);
				return true;
			}
			
			@Override
			public void onError(int errorCode, String des) {
				super.onError(errorCode, des);
			}
		});
	}

}
