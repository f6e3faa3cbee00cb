/*
 * Withdrawal screen. On creation it shows the stored withdrawable amount and looks up the bound
 * bank cards for the stored mobile, then displays the first card or opens the card picker if none
 * is bound. The picker is started with request code 1, either from that lookup or from a tap on
 * the card row, and returns a CardInfo that replaces the shown card. The next button is enabled
 * only while both the amount and password fields hold non-blank text. Its click checks both fields
 * again and posts them, and on success a dialog that cannot be dismissed closes the screen once
 * confirmed.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.R;
import com.pelbevio.seller.base.view.CommonDialog;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.constant.ConstantUtils;
import com.pelbevio.seller.mode.BaseEntity;
import com.pelbevio.seller.mode.CardData;
import com.pelbevio.seller.mode.CardInfo;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;
import com.pelbevio.seller.utils.SharedPreferencesUtils;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is the TextWatcher for both input fields, so one onTextChanged handles edits to
 * either.
 */
public class WithdrawActivity extends Activity implements View.OnClickListener,CommonTitle.OnTitleIconClickListener,TextWatcher{
	private CommonTitle title_bar;
	private LinearLayout linSelectBacnkCard;
	private EditText etWithdrawMoney,etWithdrawPwd;
	private Button btNext;
	private TextView tvName,tvNumber,tvWithdrawMoney;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_withdraw);
		initView();
		
		// Must run after initView, which assigns tvWithdrawMoney.
		tvWithdrawMoney.setText(SharedPreferencesUtils.getInstence().getString(ConstantUtils.CAN_WITHDRAW_MONEY));
		
		// Asynchronous lookup keyed by the "mobile" value from shared preferences; the card views
		// stay as laid out until it answers.
		getCard(SharedPreferencesUtils.getInstence().getString("mobile"));
	}
	private void initView() {
		title_bar = (CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(R.string.withdraw);
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);
		
		btNext = (Button) findViewById(R.id.btNext);
		btNext.setOnClickListener(this);
		
		etWithdrawMoney = (EditText) findViewById(R.id.etWithdrawMoney);
		etWithdrawPwd = (EditText) findViewById(R.id.etWithdrawPwd);
		etWithdrawMoney.addTextChangedListener(this);
		etWithdrawPwd.addTextChangedListener(this);
		
		linSelectBacnkCard = (LinearLayout) findViewById(R.id.linSelectBacnkCard);
		linSelectBacnkCard.setOnClickListener(this);
		
		tvName = (TextView) findViewById(R.id.tvName);
		tvNumber = (TextView) findViewById(R.id.tvNumber);
		
		tvWithdrawMoney = (TextView) findViewById(R.id.tvWithdrawMoney);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linSelectBacnkCard:
			startActivityForResult(new Intent(this, BankCardManager.class).putExtra("title","选择银行卡"), 1);
			break;
		case R.id.btNext:
			// Amount is checked before password, so with both empty only the amount toast appears.
			if(TextUtils.isEmpty(etWithdrawMoney.getText().toString().trim())){
				CommToast.showCenterMessage(R.string.please_input_withdraw_money);
			}else if(TextUtils.isEmpty(etWithdrawPwd.getText().toString().trim())){
				CommToast.showCenterMessage(R.string.please_input_withdraw_pwd);
			}else{
				getMoney(etWithdrawMoney.getText().toString().trim(),etWithdrawPwd.getText().toString().trim());
			}
			break;
		default:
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
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields are read whatever field fired, because the watcher is shared; amount "100"
		// with an empty password leaves the button disabled and gray.
		if(!TextUtils.isEmpty(etWithdrawMoney.getText().toString().trim())
				&& !TextUtils.isEmpty(etWithdrawPwd.getText().toString().trim())){
			btNext.setBackgroundResource(R.drawable.btn_login_background);
			btNext.setTextColor(getResources().getColor(R.color.white));
			btNext.setEnabled(true);
		}else{
			btNext.setBackgroundResource(R.drawable.btn_background_normal);
			btNext.setTextColor(getResources().getColor(R.color.gray_text));
			btNext.setEnabled(false);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code; a canceled picker leaves the
		// current card shown.
		if(resultCode==RESULT_OK){
			if(data!=null){
				CardInfo cinfo = (CardInfo) data.getExtras().getSerializable("cardInfo");
				tvName.setText(cinfo.getCardname());
				String number = cinfo.getCardnum();
				// Shows only the last four characters, for example "6222020200001234" becomes
				// "(****1234)", so the card number needs at least four characters.
				String lastFour = number.substring(number.length()-4, number.length());
				tvNumber.setText("(****"+lastFour+")");
			}
		}
	}
	/**
	 * The amount is sent as the trimmed text, without any parsing into a number.
	 */
	private void getMoney(String money,String password) {
		RequestManager.getRequest(this).startRequest(
				"https://203.0.113.10/jcwclient/withdraw",getParametersMap(money,password),
				new BaseRequestResultListener(getApplicationContext(),
						BaseEntity.class, true) {

					@Override
					public boolean onRequestSuccess(
							IRequestResult requestResult) {
						// Back and outside touches cannot dismiss the dialog, so OK is the only
						// way out and it finishes the activity.
						final CommonDialog dialog = new CommonDialog(WithdrawActivity.this, "", "转出申请成功，2小时到账。", true, false, false);
						dialog.setCancelableAndTouch(false);
						dialog.show();
						dialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
							@Override
							public void clickOk() {
								WithdrawActivity.this.finish();
							}
						});
						return true;
					}
					
					@Override
					public void onError(int mCode, String mDesc) {
						// Error handling is left to the base listener; the fields and button stay
						// as they are, so the user can tap again.
						super.onError(mCode, mDesc);
					}
				});
	}
	/**
	 * The request carries only the amount and the password keys.
	 */
	private Map<String, String> getParametersMap(String money,String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("money", money);
		map.put("password", password);
		return map;
	}
	
	private void getCard(String mobile) {
		// Sent as a GET with the mobile as its only parameter.
		RequestManager.getRequest(this).startRequest("https://203.0.113.10/jcwclient/searchbindbank",
				getRequestParameter(mobile),
				new BaseRequestResultListener(getApplicationContext(),
						CardData.class, true) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						// The cast holds because the listener was built with CardData.class as its
						// result type.
						CardData cData = (CardData) requestResult;
						if (cData.getData() != null
								&& cData.getData().size() > 0) {
							// Only the first returned card is shown, even when several are bound.
							tvName.setText(cData.getData().get(0).getCardname());
							String number = cData.getData().get(0).getCardnum();
							String lastFour = number.substring(number.length()-4, number.length());
							tvNumber.setText("(****"+lastFour+")");
						}else{
							// no bound card yet: let the user pick one
							WithdrawActivity.this.startActivityForResult(new Intent(WithdrawActivity.this, BankCardManager.class).putExtra("title","选择银行卡"), 1);
						}
						return true;
					}
					
					@Override
					public void onError(int mCode, String mDesc) {
						super.onError(mCode, mDesc);
					}
				}, Request.Method.GET);
	}
	
	private Map<String, String> getRequestParameter(String mobile) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		return map;
	}
}
