/*
 * Shows the delivery people passed in the "data" extra and lets the user tap one to dispatch the
 * order named by the "orderNo" extra. A tap rebuilds that entry with "1" as its last field,
 * redraws the list and posts the order number and that person's id to a dispatch endpoint. On
 * success a "已派送" dialog appears, and a Timer dismisses it two seconds later and starts
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP and the "intent" extra set to 1.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.adapter.EmployeeDialogAdapter;
import com.pelbevio.seller.base.view.CommonDialogByBlack;
import com.pelbevio.seller.mode.BaseEntity;
import com.pelbevio.seller.mode.DeliveryInfo;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.umeng.message.PushAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChooseMarkiActivity extends Activity {

	private ListView lvEmployee;
	EmployeeDialogAdapter edAdapter;
	String orderNo;
	List<DeliveryInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_people);
		///友盟统计
		PushAgent.getInstance(this).onAppStart();
		lvEmployee = (ListView) findViewById(R.id.lvEmployee);
		orderNo = getIntent().getStringExtra("orderNo");
		// The same list object is shown by the adapter and mutated by the tap handler.
		list = (List<DeliveryInfo>) getIntent().getSerializableExtra("data");
		edAdapter = new EmployeeDialogAdapter(ChooseMarkiActivity.this, list);
		lvEmployee.setAdapter(edAdapter);
		// 点击选定
		lvEmployee.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies the tapped entry's fields into a new DeliveryInfo, passing the id both
				// first and fourth and "1" last, and stores it at the same index.
				list.set(
								position,
								new DeliveryInfo(list.get(position).getId(),
										list.get(position).getMobile(), list
												.get(position).getName(), list
												.get(position).getId(), list
												.get(position).getRemarks(), "1"));
				// A new adapter is set so the list redraws with the replaced entry.
				edAdapter = new EmployeeDialogAdapter(ChooseMarkiActivity.this,
						list);
				lvEmployee.setAdapter(edAdapter);
				deliver(orderNo,list.get(position).getId());
			}

		});
	}
	/**
	 * 派送请求
	 * @param orderId
	 * @param id
	 */
	private void deliver(String orderId,String id) {
		IBusinessRequest request = RequestManager.getRequest(this);
		// Session cookies go in as request headers before the request starts.
		request.addHeads(RequestManager.getCookiesMap(this));
		// The order number and courier id are appended to the URL as query parameters, with no
		// parameter map, and sent with POST.
		request.startRequest("https://203.0.113.10/jcwclient/cust/mallsend"+"?orderNo="+orderId+"&courierId="+id, new BaseRequestResultListener(this, BaseEntity.class, true) {
			
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				final CommonDialogByBlack dialog = new CommonDialogByBlack(ChooseMarkiActivity.this, "已派送");
				dialog.show();
				Timer mTimer = new Timer();
				mTimer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						// Runs on the Timer's own thread, two seconds after the success dialog is
						// shown.
						dialog.dismiss();
						Intent intent = new Intent(ChooseMarkiActivity.this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("intent", 1);
						startActivity(intent); 
						// Cancelling after the single run lets the Timer's thread end.
						mTimer.cancel();
					}
				}, 2000);
				return true;
			}
			
			@Override
			public void onError(int errorCode, String des) {
				super.onError(errorCode, des);
			}
		},Request.Method.POST);
	}
}
