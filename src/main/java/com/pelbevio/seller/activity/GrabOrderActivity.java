/*
 * Lists grab-able orders in an expandable list, sorted by time (orderBy=1) or by distance
 * (orderBy=2), with a per-order countdown redrawn once a second. Each request result is handed to
 * a Handler, which builds the adapter and then re-posts a refresh message to itself every second.
 * The two sort headers share one click handler that also moves the red highlight. Leaving the
 * screen clears every pending handler message.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.adapter.GrabOrderAdapter;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.mode.GrabOrderData;
import com.pelbevio.seller.mode.GrabOrderInfo;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单
 */
public class GrabOrderActivity extends Activity implements CommonTitle.OnTitleIconClickListener, View.OnClickListener{

	private CommonTitle title_bar;//标题栏
	private GrabOrderAdapter goAdapter;
	private ExpandableListView order_lv;
	/**
	 * Holds the latest server response; it is read by the handler when message 0 is processed.
	 */
	private List<GrabOrderInfo> orders;
	/**
	 * One GrabOrderInfo per order, holding only a string copy of its differTime, passed to the
	 * adapter as countdown values.
	 */
	private List<GrabOrderInfo> countdowns;
	private TextView tvGrabTime,tvGrabDistance;
	private LinearLayout llTime,llDistance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grab_order);
		PushAgent.getInstance(this).onAppStart();//友盟统计用户量
		
		initView();
		// Loads the time-sorted list first, matching the time header that the click handler
		// highlights for orderBy 1.
		getGrabOrder(1);
		order_lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false lets the list run its default expand/collapse on group taps.
				return false;
			}
		});
		order_lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				return false;
			}
		});
	}
	
	private void initView() {
		tvGrabTime = (TextView) findViewById(R.id.tvGrabTime);
		tvGrabDistance = (TextView) findViewById(R.id.tvGrabDistance);
		title_bar = (CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(R.string.tv_grab_order);
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);
		order_lv = (ExpandableListView) findViewById(R.id.order_lv);
		// Removes the default expand arrow from group rows.
		order_lv.setGroupIndicator(null);
		llTime = (LinearLayout) findViewById(R.id.llTime);
		llTime.setOnClickListener(this);
		llDistance = (LinearLayout) findViewById(R.id.llDistance);
		llDistance.setOnClickListener(this);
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
		// Both headers are reset to black before the tapped one turns red, so exactly one is
		// highlighted after a header tap.
		tvGrabTime.setTextColor(Color.BLACK);
		tvGrabDistance.setTextColor(Color.BLACK);
		switch (v.getId()) {
		case R.id.llTime:
			tvGrabTime.setTextColor(Color.RED);
			getGrabOrder(1);
			break;
		case R.id.llDistance:
			tvGrabDistance.setTextColor(Color.RED);
			getGrabOrder(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 抢单
	 */
	private void getGrabOrder(int orderBy) {
		IBusinessRequest busiRequest = RequestManager.getRequest(this);
		busiRequest.addHeads(RequestManager.getCookiesMap(this));
		// The sort key goes in the query string; session cookies are sent as headers.
		busiRequest.startRequest("https://203.0.113.10/jcwclient/cust/sendmerchantorder"+"?orderBy="+orderBy, new BaseRequestResultListener(this,GrabOrderData.class, true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				GrabOrderData result = (GrabOrderData)requestResult;
				// When the data list is null nothing is posted, so the screen keeps showing the
				// previous list.
				if(result.getData() != null){
					orders = result.getData();
					handler.sendEmptyMessage(0);
				}
				return true;
			}
		});
	}
	
	/**
	 * Created as a field while the activity is being built, so its messages are handled on the
	 * main thread, where list and adapter changes must be made.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The countdown list is rebuilt from scratch on each load, keeping it
				// index-aligned with orders; for example, 3 orders produce 3 countdown entries in
				// the same order.
				countdowns = new ArrayList<GrabOrderInfo>();
				for(int i=0;i< orders.size();i++){
					GrabOrderInfo countdown = new GrabOrderInfo();
					countdown.setDifferTime(orders.get(i).getDifferTime()+"");
					countdowns.add(countdown);
				}
				goAdapter = new GrabOrderAdapter(GrabOrderActivity.this, countdowns);
				order_lv.setAdapter(goAdapter);
				goAdapter.setData(orders);
				goAdapter.start();
				// Starts the refresh loop almost at once (1 ms). From then on, each message-1 run
				// redraws the list and schedules the next one 1 s later.
				handler.sendEmptyMessageDelayed(1, 1);
				break;
			case 1:
				// This always holds inside case 1.
				if(msg.what == 1) {
					goAdapter.notifyDataSetChanged();
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;			
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stops the once-a-second redraw of the countdown
		handler.removeCallbacksAndMessages(null);
	}
}
