/*
 * First step of adding a bank card. It collects the cardholder, ID number, card number and mobile.
 * On Next it checks the fields in order, bundles the trimmed values and starts AddBankCardVerify
 * for a result. When that step reports RESULT_OK, this screen passes RESULT_OK to its own caller
 * and closes, so both steps close together.
 */
package com.pelbevio.seller.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.base.view.CommonTitle.OnTitleIconClickListener;
import com.pelbevio.seller.utils.CommToast;
import com.umeng.message.PushAgent;

@SuppressLint("NewApi")
public class AddBankCardActivity extends Activity implements
		OnTitleIconClickListener, OnClickListener {

	private CommonTitle title_bar;
	private EditText etCardholder, etIDNumber, etCardNumber, etMobile;
	private Button btnNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card);
		initView();
		PushAgent.getInstance(this).onAppStart();
	}

	private void initView() {
		title_bar = (CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(R.string.add_bank_card);
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
		etCardholder = (EditText) findViewById(R.id.etCardholder);
		etIDNumber = (EditText) findViewById(R.id.etIDNumber);
		etCardNumber = (EditText) findViewById(R.id.etCardNumber);
		etMobile = (EditText) findViewById(R.id.etMobile);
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
		case R.id.btnNext:
			// The checks run in a fixed order and only the first failing field's message is shown;
			// a value of only spaces counts as empty because of trim.
			if (TextUtils.isEmpty(etCardholder.getText().toString().trim())) {
				CommToast.showCenterMessage(R.string.please_input_cardholder);
			} else if (TextUtils
					.isEmpty(etIDNumber.getText().toString().trim())) {
				CommToast.showCenterMessage(R.string.please_input_IDnumber);
			} else if (TextUtils.isEmpty(etCardNumber.getText().toString()
					.trim())) {
				CommToast.showCenterMessage(R.string.please_input_CardNumber);
			} else if (TextUtils.isEmpty(etMobile.getText().toString().trim())) {
				CommToast.showCenterMessage(R.string.please_input_phone);
			} else if (!"1".equals(etMobile.getText().toString().trim()
					.substring(0, 1))) {
				CommToast.showCenterMessage(R.string.phone_format_error);
			} else {
				// These keys must match the names AddBankCardVerify reads in onCreate, or it
				// receives nulls.
				Bundle bundle = new Bundle();
				bundle.putString("cardholder", etCardholder.getText()
						.toString().trim());
				bundle.putString("IDNumber", etIDNumber.getText().toString()
						.trim());
				bundle.putString("cardNumber", etCardNumber.getText().toString()
						.trim());
				bundle.putString("mobile", etMobile.getText().toString().trim());
				// The request code 0 is not checked in onActivityResult, which reacts to any
				// result with RESULT_OK.
				startActivityForResult(new Intent(this,
						AddBankCardVerify.class).putExtras(bundle), 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the user backing out of verification, keeps this form open
		// with its entered values.
		if (resultCode == Activity.RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
