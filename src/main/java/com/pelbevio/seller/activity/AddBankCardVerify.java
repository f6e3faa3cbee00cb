/*
 * Second step of adding a bank card. It receives the four card fields from the intent extras and
 * asks for a verification code. Next is enabled only while the code field is non-empty. It sends
 * the four fields plus the code through RequestManager. On success it shows a confirmation dialog,
 * and two seconds later sets RESULT_OK and finishes. AddBankCardActivity then closes as well. The
 * get-code link runs a per-second countdown that keeps it disabled.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.base.view.CommonDialogByBlack;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.base.view.CommonTitle.OnTitleIconClickListener;
import com.pelbevio.seller.mode.BaseEntity;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AddBankCardVerify extends Activity implements
		OnTitleIconClickListener, OnClickListener, TextWatcher {

	private CommonTitle title_bar;
	private EditText etCode;
	private Button btnNext;
	private Handler mhandler = new Handler();
	/**
	 * Seconds left on the get-code countdown; -1 until the link is first tapped, and reset to 60
	 * on each tap.
	 */
	private int sendInfo = -1;
	private String cardholder, IDNumber, cardNumber, mobile;
	private TextView tvGetCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card_verify);
		// Key names must match those written by AddBankCardActivity; getExtras() and
		// getStringExtra read the same extras bundle.
		cardholder = getIntent().getExtras().getString("cardholder");
		IDNumber = getIntent().getStringExtra("IDNumber");
		cardNumber = getIntent().getStringExtra("cardNumber");
		mobile = getIntent().getStringExtra("mobile");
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
		etCode = (EditText) findViewById(R.id.etCode);
		etCode.addTextChangedListener(this);
		tvGetCode = (TextView) findViewById(R.id.tvGetCode);
		tvGetCode.setOnClickListener(this);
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
			addCard(cardholder, IDNumber, cardNumber, mobile, etCode.getText().toString().trim());
			break;
		case R.id.tvGetCode:
			// Countdown trace: set to 60, the first tick after 1000 ms decrements to 59 and shows
			// "59后重发", and so on each second down to 0. The next tick sees a value below 1 and
			// re-enables the link, so it stays disabled about 61 seconds.
			sendInfo = 60;
			// Disabling the link stops further taps, so a second countdown cannot start while one
			// is running.
			tvGetCode.setEnabled(false);
			mhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (sendInfo < 1) {
						tvGetCode.setText("验证");
						tvGetCode.setEnabled(true);
					} else {
						sendInfo--;
						tvGetCode.setText(sendInfo + "后重发");
						tvGetCode.setEnabled(false);
						// Later ticks are posted through the TextView rather than mhandler; both
						// run the runnable on the main thread, where view updates are allowed.
						tvGetCode.postDelayed(this, 1000);
					}
				}
			}, 1000);
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field directly rather than s, and trims it, so a code of only spaces keeps
		// Next disabled.
		if (!TextUtils.isEmpty(etCode.getText().toString().trim())) {
			btnNext.setBackgroundResource(R.drawable.btn_login_background);
			btnNext.setTextColor(getResources().getColor(R.color.white));
			btnNext.setEnabled(true);
		} else {
			btnNext.setBackgroundResource(R.drawable.btn_background_normal);
			btnNext.setTextColor(getResources().getColor(R.color.gray_text));
			btnNext.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private void addCard(String cardname, String number, String cardnumber,
			String mobile, String code) {
		RequestManager
				.getRequest(this)
				.startRequest(
						"https://203.0.113.10/jcwclient/addbankcard",
						getRequestParameter(cardname, number, cardnumber,
								mobile, code),
						new BaseRequestResultListener(getApplicationContext(),
								BaseEntity.class, false) {
							@Override
							public boolean onRequestSuccess(
									IRequestResult requestResult) {
								final CommonDialogByBlack dialog = new CommonDialogByBlack(
										AddBankCardVerify.this, "绑定成功");
								dialog.show();

								// After 2000 ms the task cancels the timer, so no further tasks
								// run, then dismisses the dialog, sets RESULT_OK for
								// AddBankCardActivity and finishes.
								final Timer mTimer = new Timer();
								mTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										mTimer.cancel();
										dialog.dismiss();
										setResult(RESULT_OK);
										finish();
									}
								}, 2000);
								return true;
							}

							@Override
							public void onError(int errorCode, String des) {
								super.onError(errorCode, des);
							}

						});
	}

	private Map<String, String> getRequestParameter(String cardname,
			String number, String cardnumber, String mobile, String code) {
		// The keys are the request parameter names; "number" carries the ID number and "cardname"
		// carries the cardholder name.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("cardname", cardname);
		paramsMap.put("number", number);
		paramsMap.put("cardnumber", cardnumber);
		paramsMap.put("mobile", mobile);
		paramsMap.put("code", code);
		return paramsMap;
	}
}
