/*
 * Takes a verification code and forwards it to WithdrawPassword with type "1". The next button is
 * lit only while the code is non-blank, and only edits to the field update it, so its first state
 * comes from the layout.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelbevio.seller.R;
import com.pelbevio.seller.base.view.CommonTitle;
import com.umeng.message.PushAgent;

public class WithdrawVerify extends Activity implements CommonTitle.OnTitleIconClickListener,View.OnClickListener,TextWatcher{
	private CommonTitle title_bar;
	private EditText etCode;
	private Button btnNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_verify);
		PushAgent.getInstance(this).onAppStart();
		initView();
		
	}
	private void initView() {
		title_bar = (CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(R.string.input_verify_code);
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);
		
		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
		
		etCode = (EditText) findViewById(R.id.etCode);
		// The activity acts as its own watcher, so onTextChanged below drives the button state.
		etCode.addTextChangedListener(this);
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
		case R.id.btnNext:
			// There is no check here beyond the button's enabled state. This screen stays on the
			// back stack, so backing out of the password screen returns here.
			startActivity(new Intent(this, WithdrawPassword.class).putExtra("type", "1").putExtra("code", etCode.getText().toString().trim()));
			break;
		default:
			break;
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A code made only of spaces counts as empty and disables the button.
		if(!TextUtils.isEmpty(etCode.getText().toString().trim())){
			btnNext.setBackgroundResource(R.drawable.btn_login_background);
			btnNext.setTextColor(getResources().getColor(R.color.white));
			btnNext.setEnabled(true);
		}else{
			btnNext.setBackgroundResource(R.drawable.btn_background_normal);
			btnNext.setTextColor(getResources().getColor(R.color.gray_text));
			btnNext.setEnabled(false);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
