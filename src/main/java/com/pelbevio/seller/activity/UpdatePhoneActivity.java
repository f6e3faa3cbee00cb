/*
 * Takes a new phone number, lights up the next button only while the trimmed input is non-empty,
 * and on click checks the number's format. A valid number is passed as the "mobile" extra to
 * CheckCodeActivity and this screen closes; an invalid one only shows a format-error toast.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelbevio.seller.R;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.utils.CommToast;
import com.umeng.message.PushAgent;

public class UpdatePhoneActivity extends Activity implements CommonTitle.OnTitleIconClickListener,View.OnClickListener{
	private CommonTitle title_bar;
	private Button btn_next;
	private EditText edit_input_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_phone);
		// Reports the app start to the push agent on every creation, after the layout is set and
		// before the views are wired.
		PushAgent.getInstance(this).onAppStart();
		initView();
		
	}
	private void initView() {
		title_bar = (CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(R.string.update_phone);
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);
		
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
		edit_input_phone = (EditText) findViewById(R.id.edit_input_phone);
		edit_input_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Rechecks the whole trimmed field on each edit instead of using the change
				// arguments, so input of only spaces counts as empty and keeps the button disabled
				// and gray.
				if(edit_input_phone.getText().toString().trim().length()>0){
					btn_next.setEnabled(true);
					btn_next.setBackgroundResource(R.drawable.btn_login_background);
					btn_next.setTextColor(getResources().getColor(R.color.white));
				}else{
					btn_next.setEnabled(false);
					btn_next.setBackgroundResource(R.drawable.btn_next_gray);
					btn_next.setTextColor(getResources().getColor(R.color.gray_text));
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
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
			// The button is enabled only for non-empty trimmed text, so substring(0, 1) has a
			// character to read; "12345" starts with "1" but fails the length test and gets the
			// toast.
			case R.id.btn_next:
				// accepted numbers: 11 digits starting with "1"
				if(edit_input_phone.getText().toString().trim().substring(0, 1).equals("1") && edit_input_phone.getText().toString().trim().length()==11){
					startActivity(new Intent(UpdatePhoneActivity.this, CheckCodeActivity.class).putExtra("mobile", edit_input_phone.getText().toString().trim()));
					// Closes this screen so that backing out of the code screen does not return to
					// the phone entry.
					finish();
				}else{
					CommToast.showMessage(R.string.phone_format_error);
				}
				break;
	
			default:
				break;
		}
		
	}
}
