/*
 * Screen for confirming a changed mobile number with a code. It opens with a 60-second countdown
 * on the get-code label and, when the next button is tapped, sends the typed code with the mobile
 * number from the intent to an update endpoint, closing on success. The counter sendInfo is shared
 * between the label's click handler and a Runnable that reposts itself every second. The text
 * watcher keeps the next button enabled only while the code field holds non-blank text.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码界面
 * 
 */
public class CheckCodeActivity extends Activity implements
		CommonTitle.OnTitleIconClickListener, View.OnClickListener, TextWatcher {
	private Button btn_next;
	private EditText etCode;
	private CommonTitle titlebar;
	private TextView tvGetCode;
	private Handler mhandler = new Handler();
	/**
	 * Seconds left before the label is re-enabled; it stays -1 until the first countdown starts.
	 */
	private int sendInfo = -1;

	private String mobile;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_change_phonenum);
		mobile = getIntent().getStringExtra("mobile");
		etCode = (EditText) findViewById(R.id.etCode);
		titlebar = (CommonTitle) findViewById(R.id.check_code_bar);
		titlebar.setTitle(R.string.change_phone_num);
		titlebar.enableLeftIcon();
		titlebar.setOnTitleIconClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		etCode.addTextChangedListener(this);
		tvGetCode = (TextView) findViewById(R.id.tvGetCode);
		tvGetCode.setOnClickListener(this);
		// Starts the first countdown as soon as the screen opens, as if the label had been tapped.
		tvGetCode.performClick();
		///友盟统计
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	public void onLeftIconClick(View v) {
		this.finish();
	}

	@Override
	public void onRightIconClick(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvGetCode:
			// Each tap resets the count to 60. The first tick comes one second later and shows 59;
			// the tick that shows 0 reposts once more, and that next tick, about 61 seconds after
			// the tap, restores the label and re-enables it.
			sendInfo = 60;
			tvGetCode.setEnabled(false);
			mhandler.postDelayed(new Runnable() {
				public void run() {
					if (sendInfo < 1) {
						tvGetCode.setText("验证");
						tvGetCode.setEnabled(true);
					} else {
						sendInfo -= 1;
						tvGetCode.setText(sendInfo + "后重发");
						tvGetCode.setEnabled(false);
						// Posting through the view keeps later ticks on the main thread, just like
						// the first one posted by mhandler.
						tvGetCode.postDelayed(this, 1000);
					}
				}
			}, 1000);
			break;
		case R.id.btn_next:
			// Sends the trimmed code; onTextChanged enables this button only while that text is
			// non-empty.
			RequestManager.getRequest(this).startRequest("https://203.0.113.10/jcwclient/updatemobile",
					getRequestParameter(etCode.getText().toString().trim()),
					new BaseRequestResultListener(
							CheckCodeActivity.this) {

						@Override
						public boolean onRequestSuccess(
								IRequestResult requestResult) {
							CommToast
									.showMessage(R.string.binding_success);
							CheckCodeActivity.this.finish();
							return true;
						}

						@Override
						public void onError(int errorCode, String des) {
							super.onError(errorCode, des);
						}

					});
			break;
		}

	}

	/**
	 * 验证手机号请求参数
	 * 
	 */
	private Map<String, String> getRequestParameter(String code) {
		Map<String, String> map = new HashMap<String, String>();
		// The request carries the keys moblie and code; mobile is whatever the starting intent
		// held under "mobile".
		map.put("moblie", mobile);
		map.put("code", code);
		return map;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//验证码为空时按钮灰色
		if (etCode.getText().toString().trim().length() > 0) {
			btn_next.setEnabled(true);
			btn_next.setBackgroundResource(R.drawable.btn_login_background);
			btn_next.setTextColor(getResources().getColor(R.color.white));
		} else {
			btn_next.setEnabled(false);
			btn_next.setBackgroundResource(R.drawable.btn_next_gray);
			btn_next.setTextColor(getResources().getColor(R.color.gray_text));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
