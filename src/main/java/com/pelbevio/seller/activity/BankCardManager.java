/*
 * Lists the user's bound bank cards, fetched by the mobile number kept in shared preferences, and
 * lets the user add, delete or pick a card. When started with a non-empty "title" extra it acts as
 * a picker: tapping a row returns that card in the "cardInfo" extra and closes the screen. Adding
 * a card opens AddBankCardActivity for a result, and a RESULT_OK reply triggers a fresh fetch.
 * Long-pressing a row asks for confirmation, sends the card's bankid to a delete endpoint and, on
 * success, drops the row locally. The adapter's list is the shared state: the fetch fills it, and
 * the tap and delete handlers read it by position.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.adapter.BankCardAdapter;
import com.pelbevio.seller.base.view.CommonDialog;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.base.view.NoScrollListView;
import com.pelbevio.seller.mode.BaseEntity;
import com.pelbevio.seller.mode.CardData;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.SharedPreferencesUtils;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡管理
 * 
 */
public class BankCardManager extends Activity implements
		CommonTitle.OnTitleIconClickListener, View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private CommonTitle title_bar;
	private LinearLayout linAddBacnkCard;
	private NoScrollListView lvBankCard;
	/**
	 * Taken from the starting intent; a non-empty value both replaces the title bar text and turns
	 * row taps into a pick-and-return.
	 */
	private String title;
	private BankCardAdapter bcAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_manager);
		title = getIntent().getStringExtra("title");
		initView();
		///友盟统计
		PushAgent.getInstance(this).onAppStart();
		// Runs after initView, so a passed title overrides the default bank_card_manage title set
		// there.
		if (!TextUtils.isEmpty(title)) {
			title_bar.setTitle(title);
		}
		// The adapter starts without a list; rows appear only once getCard's request succeeds and
		// calls setList.
		bcAdapter = new BankCardAdapter(this, null);
		lvBankCard.setAdapter(bcAdapter);
		lvBankCard.setOnItemClickListener(this);
		lvBankCard.setOnItemLongClickListener(this);
		getCard(SharedPreferencesUtils.getInstence().getString("mobile"));
	}

	private void initView() {
		title_bar = (CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(R.string.bank_card_manage);
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);
		linAddBacnkCard = (LinearLayout) findViewById(R.id.linAddBacnkCard);
		linAddBacnkCard.setOnClickListener(this);
		lvBankCard = (NoScrollListView) findViewById(R.id.lvBankCard);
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
		case R.id.linAddBacnkCard:
			startActivityForResult(new Intent(BankCardManager.this,
					AddBankCardActivity.class), 0);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without a title a tap does nothing; with one, the tapped card goes back to the caller
		// and this screen closes.
		if (!TextUtils.isEmpty(title)) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("cardInfo",
					bcAdapter.getList().get(position));
			setResult(RESULT_OK, resultIntent);
			finish();
		}

	}

	/**
	 * 获取银行卡数据
	 * 
	 * @param mobile
	 */
	private void getCard(String mobile) {
		RequestManager.getRequest(this).startRequest("https://203.0.113.10/jcwclient/searchbindbank",
				getRequestParameter(mobile),
				new BaseRequestResultListener(getApplicationContext(),
						CardData.class, true) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						CardData cData = (CardData) requestResult;
						// A response with null data leaves the current list unchanged, so on a
						// reload the previously shown cards stay.
						if (cData.getData() != null) {
							bcAdapter.setList(cData.getData());

						}
						return true;

					}

					public void onError(int errorCode, String des) {
						super.onError(errorCode, des);
					}
				}, Request.Method.GET);
	}

	/**
	 * 获取银行卡请求参数
	 * 
	 * @return
	 */
	private Map<String, String> getRequestParameter(String mobile) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		return map;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply triggers a new fetch, so backing out of the add screen leaves the
		// list as it was.
		if (resultCode == RESULT_OK) {
			getCard(SharedPreferencesUtils.getInstence().getString("mobile"));
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		final CommonDialog dialog = new CommonDialog(
				BankCardManager.this, "", "是否删除？", true, true, false);
		dialog.setBtnCancelListener(new CommonDialog.BtnCancelListener() {

			@Override
			public void clickCancel() {
				dialog.dismiss();
			}
		});
		dialog.setBtnOklistener(new CommonDialog.BtnOKListener() {

			@Override
			public void clickOk() {
				Map<String, String> map = new HashMap<String, String>();
				// The position captured at long-press time picks the card whose bankid is sent
				// once OK is tapped.
				map.put("bankid", bcAdapter.getList().get(position)
						.getBankid());
				RequestManager
						.getRequest(BankCardManager.this)
						.startRequest(
								"https://203.0.113.10/jcwclient/deletebank",
								map,
								new BaseRequestResultListener(
										getApplicationContext(),
										BaseEntity.class, true) {

									@Override
									public boolean onRequestSuccess(
											IRequestResult requestResult) {
										dialog.dismiss();
										// Removing the same position keeps the local list in step
										// with the server without fetching again.
										bcAdapter.getList().remove(
												position);
										bcAdapter.notifyDataSetChanged();
										return true;
									}

									@Override
									public void onError(int errorCode,
											String des) {
										super.onError(errorCode, des);
										dialog.dismiss();
									}
								});
			}
		});
		dialog.show();
		// Returning true consumes the long-press, so the list does not also deliver an item click
		// for it.
		return true;
	}
}
