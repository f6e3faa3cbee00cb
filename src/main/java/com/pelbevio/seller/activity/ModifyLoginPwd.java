/*
 * Changes the login password. On confirm it checks the three fields in a fixed order and shows
 * only the first rule that fails as a toast. When all checks pass it sends the old and new
 * passwords to the server. A success shows a centered message and closes the screen.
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
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.mode.BaseEntity;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

public class ModifyLoginPwd extends Activity implements View.OnClickListener,CommonTitle.OnTitleIconClickListener {

	private CommonTitle title_bar;
	private Button confirm_update;
	private EditText etOldPassword,etNewPassoword,etNewAgainPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_login_pwd);
		 PushAgent.getInstance(this).onAppStart();
		initView();
	}
	
	private void initView() {
		title_bar = (CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(R.string.modify_password);
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);
		
		confirm_update = (Button) findViewById(R.id.confirm_update);
		confirm_update.setOnClickListener(this);
		
		etOldPassword = (EditText) findViewById(R.id.etOldPassword);
		etNewPassoword = (EditText) findViewById(R.id.etNewPassoword);
		etNewAgainPwd = (EditText) findViewById(R.id.etNewAgainPwd);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.confirm_update:
			// Every check uses trimmed text, so surrounding spaces are ignored: "  abc123  "
			// counts as 6 characters and passes the length rule.
			if(TextUtils.isEmpty(etOldPassword.getText().toString().trim())){
				CommToast.showMessage(R.string.please_input_old_password);
			}else if(etOldPassword.getText().toString().trim().length()<6 || etOldPassword.getText().toString().trim().length()>12){
				CommToast.showMessage(R.string.input_6_12_num_chars);
			}else if(TextUtils.isEmpty(etNewPassoword.getText().toString().trim())){
				CommToast.showMessage(R.string.please_input_new_password);
			}else if(etNewPassoword.getText().toString().trim().length()<6 || etNewPassoword.getText().toString().trim().length()>12){
				CommToast.showMessage(R.string.input_6_12_num_chars);
			}else if(TextUtils.isEmpty(etNewAgainPwd.getText().toString().trim())){
				CommToast.showMessage(R.string.please_again_input_new_password);
			}else if(!etNewPassoword.getText().toString().trim().equals(etNewAgainPwd.getText().toString().trim())){
				CommToast.showMessage(R.string.two_input_password_no_equse);
			}else{
				// The trimmed values are sent, so the server receives exactly what was validated.
				updatePassword(etOldPassword.getText().toString().trim(),etNewPassoword.getText().toString().trim());
			}
			break;
		}

	}
	
	@Override
	public void onLeftIconClick(View v) {
		finish();
	}

	@Override
	public void onRightIconClick(View v) {
		
	}
	
	private void updatePassword(String oldPassword,String newPassword){
		
		// The response is parsed as BaseEntity; on error the base listener handles it and this
		// screen stays open for another try.
		RequestManager.getRequest(this).startRequest("https://203.0.113.10/jcwclient/updatepassword", getParametersMap(oldPassword, newPassword), new BaseRequestResultListener(this, BaseEntity.class,true) {

			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				CommToast.showCenterMessage(R.string.update_success);
				ModifyLoginPwd.this.finish();
				return true;
			}
			@Override
			public void onError(int errorCode, String des) {
				super.onError(errorCode, des);
			}
		});
		
	}
	/**
	 * Builds the request body with the server's field names oldpassword and newpassword.
	 */
	private Map<String,String> getParametersMap(String oldPassword,String newPassword){
		Map<String, String> map = new HashMap<String,String>();
		map.put("oldpassword", oldPassword);
		map.put("newpassword", newPassword);
		return map;
	}

}
