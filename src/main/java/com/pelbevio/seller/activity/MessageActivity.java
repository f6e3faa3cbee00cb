/*
 * Shows the seller's messages in three categories, system, withdrawal and order, chosen by labels
 * that request types "1", "2" and "3". Each successful fetch either replaces the adapter with one
 * over the returned list or, when no list comes back, empties the current adapter. Tapping a
 * message whose status is not 1 posts its id to the server, and on success the adapter marks that
 * row. The clean label empties the shown list locally, without a request.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.adapter.MessageAdapter;
import com.pelbevio.seller.mode.MessageData;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

public class MessageActivity extends Activity implements View.OnClickListener {
	private ImageView ivBack;
	private TextView system_info,withdrawal_info,order_info,tvClean;
	private ListView lv_info;
	private MessageAdapter mAdapter;
	
	/**
	 * Latest parsed response; each successful fetch overwrites it.
	 */
	MessageData msgData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		 PushAgent.getInstance(this).onAppStart();
		initView();
		getMessage("1");
		lv_info.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				// Status 1 means the message needs no update, so tapping it sends nothing.
				if(mAdapter.getList().get(position).getStatus()!=1){
					Map<String, String> map = new HashMap<String,String>();
					map.put("id", mAdapter.getList().get(position).getId());
					// position is final so the success callback can mark the tapped row; the
					// message id goes as the form parameter "id".
					RequestManager.getRequest(MessageActivity.this).startRequest("https://203.0.113.10/jcwclient/updatemessagestatus", map, new BaseRequestResultListener(MessageActivity.this){

						@Override
						public boolean onRequestSuccess(
								IRequestResult requestResult) {
							// selectItem takes the row position as a string, e.g. "3" for the
							// fourth row.
							mAdapter.selectItem(position+"");
							mAdapter.notifyDataSetChanged();
							return true;
						}
						
					});
				}
			}
			
		});
		tvClean.setOnClickListener(this);
		
	}
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		system_info = (TextView) findViewById(R.id.system_info);
		system_info.setOnClickListener(this);
		withdrawal_info = (TextView) findViewById(R.id.withdrawal_info);
		withdrawal_info.setOnClickListener(this);
		order_info = (TextView) findViewById(R.id.order_info);
		order_info.setOnClickListener(this);
		tvClean = (TextView) findViewById(R.id.tvClean);
		tvClean.setOnClickListener(this);
		
		lv_info = (ListView) findViewById(R.id.lv_info);
		// performClick runs onClick for system_info, which highlights that label and requests type
		// "1" during view setup.
		system_info.performClick();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ivBack:
			finish();
			break;
		case R.id.tvClean:
			// the adapter exists only after messages have been loaded
			if(mAdapter != null){
				mAdapter.cleanList();
			}
			break;
		// Each label colours itself red_num and resets the other two to text_color before fetching
		// its own type.
		case R.id.system_info:
			system_info.setTextColor(getResources().getColor(R.color.red_num));
			withdrawal_info.setTextColor(getResources().getColor(R.color.text_color));
			order_info.setTextColor(getResources().getColor(R.color.text_color));
			getMessage("1");
			
			break;
		case R.id.withdrawal_info:
			system_info.setTextColor(getResources().getColor(R.color.text_color));
			withdrawal_info.setTextColor(getResources().getColor(R.color.red_num));
			order_info.setTextColor(getResources().getColor(R.color.text_color));
			getMessage("2");
			break;
		case R.id.order_info:
			system_info.setTextColor(getResources().getColor(R.color.text_color));
			withdrawal_info.setTextColor(getResources().getColor(R.color.text_color));
			order_info.setTextColor(getResources().getColor(R.color.red_num));
			lv_info.setAdapter(mAdapter);
			getMessage("3");
			break;
		}
		
	}
	
	private void getMessage(String type){
		IBusinessRequest request = RequestManager.getRequest(this);
		// Session cookies go as request headers so the server can tell which seller is asking.
		request.addHeads(RequestManager.getCookiesMap(this));
		// MessageData.class tells the listener what to parse the GET response into; the type is
		// passed in the query string.
		request.startRequest("https://203.0.113.10/jcwclient/cust/message?type="+type, new BaseRequestResultListener(this, MessageData.class, true) {

			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				msgData = (MessageData) requestResult;
				// A non-null list gets a new adapter built on the application context, replacing
				// whatever the list showed before.
				if(msgData.getData()!=null){
					mAdapter = new MessageAdapter(MessageActivity.this.getApplicationContext(),msgData.getData());
					lv_info.setAdapter(mAdapter);
				}else if(mAdapter != null){
					// this kind has no messages: don't go on showing the other kind's
					mAdapter.cleanList();
				}
				
				return true;
			}
			@Override
			public void onError(int errorCode, String des) {
				super.onError(errorCode, des);
			}
		},Request.Method.GET);
	}

}
