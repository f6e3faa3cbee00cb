/*
 * Shows a feedback screen whose submit button is enabled only while the text box holds non-blank
 * text. Tapping submit trims the text and posts it as the single "content" parameter, with the
 * stored session cookies as request headers. On success the activity shows a toast and closes; on
 * failure it leaves handling to the shared result listener. The back icon closes the screen
 * without sending.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.mode.BaseEntity;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {

	private Button btSubmit;
	private EditText etContent;
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		PushAgent.getInstance(this).onAppStart();// 友盟统计用户量

		btSubmit = (Button) findViewById(R.id.btSubmit);
		btSubmit.setOnClickListener(this);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);

		etContent = (EditText) findViewById(R.id.etContent);
		// Re-evaluates the trimmed text on every edit, so input of only spaces counts as empty and
		// keeps submit disabled with the grey style. The button's state before the first edit
		// comes from the layout, not from this code.
		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
					btSubmit.setBackgroundResource(R.drawable.btn_save);// 设置按钮背景
					btSubmit.setTextColor(getResources()
							.getColor(R.color.gray_text));
					btSubmit.setEnabled(false);
				} else {
					btSubmit.setBackgroundResource(R.drawable.btn_save_action);
					btSubmit.setTextColor(getResources().getColor(
							R.color.white));
					btSubmit.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:// 返回
			finish();
			break;
		case R.id.btSubmit:// 提交
			// The text is trimmed here as well, so the server receives the same value the watcher
			// judged non-empty.
			submitFeedBack(etContent.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	/**
	 * 发送反馈
	 */
	private void submitFeedBack(String content) {
		IBusinessRequest busiRequest = RequestManager.getRequest(this);
		// Attaches the saved session cookies so the server can tie the feedback to the logged-in
		// user.
		busiRequest.addHeads(RequestManager.getCookiesMap(this));

		busiRequest.startRequest("https://203.0.113.10/jcwclient/cust/sendinform",
				getParametersMap(content), new BaseRequestResultListener(
						getApplicationContext(), BaseEntity.class, true) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {

						CommToast.showMessage(R.string.feedback_success);
						// Closing only on success keeps the typed text on screen when the request
						// fails, so the user can retry.
						FeedBackActivity.this.finish();
						return true;
					}

					@Override
					public void onError(int errorCode, String des) {
						// Adds nothing to the base listener; error display is left to
						// BaseRequestResultListener.
						super.onError(errorCode, des);
					}

				});
	}

	/**
	 * 设置请求参数
	 */
	private Map<String, String> getParametersMap(String content) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", content);
		return map;
	}
}
