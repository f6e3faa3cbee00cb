/*
 * Lists orders with status 11, page by page, in a pull-to-refresh list, and opens
 * OrderInfoActivity for a tapped row. The intent's "type" extra can narrow the list to a date
 * range and set the title and the turnover flag. Pulling down resets to page 1 and builds a new
 * adapter; pulling up asks for the next page and appends it to the same list. The field pageNum
 * counts the pages requested and orderList holds the rows shown; both pull handlers and the
 * success and error callbacks read or change them.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.adapter.DistributionAdapter;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.mode.OrderDataone;
import com.pelbevio.seller.mode.OrderInfoone;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.umeng.message.PushAgent;

import java.util.List;

public class DistributionActivity extends Activity implements CommonTitle.OnTitleIconClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private CommonTitle titlebar;
	private PullToRefreshListView lv;
	private List<OrderInfoone> orderList;
	/**
	 * Last page requested: 1 at start and on pull-down, raised by pull-up, lowered again when that
	 * page fails.
	 */
	private int pageNum=1;
	Boolean Kong = true;
	DistributionAdapter adapter;
	String type;
	String turnover;
	/**
	 * Stays empty unless type matches one of the three values below, in which case the query
	 * carries an empty date.
	 */
	String date="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_distribution_order);
		PushAgent.getInstance(this).onAppStart();
		titlebar = (CommonTitle)findViewById(R.id.distribution_title);
		lv = (PullToRefreshListView)findViewById(R.id.lv_distribution);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(this);
		titlebar.enableLeftIcon();
		titlebar.setTitle(R.string.distribution_order);
		titlebar.setOnTitleIconClickListener(this);
		
		type = getIntent().getStringExtra("type");
		// Mapping of type to date: "today" gives 0, "yestoday" gives 1, "week" gives 7; any other
		// value leaves date empty and turnover null.
		if("today".equals(type)){
			date="0";
			titlebar.setTitle("今日成交额");
			turnover="1";
		}
		if("yestoday".equals(type)){
			date="1";
			titlebar.setTitle("昨日成交额");
			turnover="1";
		}
		if("week".equals(type)){
			date="7";
			titlebar.setTitle("近一周成交额");
			turnover="1";
		}
		
		getOrder(pageNum);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(DistributionActivity.this, OrderInfoActivity.class);
				intent.putExtra("type", "1");
				// Position 0 is the pull-to-refresh header, so row n of orderList is at list
				// position n+1.
				intent.putExtra("orderNo", orderList.get(position-1).getOrderNo());
				intent.putExtra("turnover", turnover);
				startActivity(intent);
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
	
	
	/**
	 * 获取配送中的订单列表
	 */
	private void getOrder(final int pageNum) {
		// The pageNum parameter shadows the field; the callbacks use the page that was actually
		// requested.
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest("https://203.0.113.10/jcwclient/cust/goodsorder" + "?orderStatus=11&pageNum=" + pageNum+"&date="+date,
				new BaseRequestResultListener(this, OrderDataone.class, true) {
					
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						OrderDataone orderData = (OrderDataone) requestResult;
						List<OrderInfoone> orderList = orderData.getData();
						// Page 1 builds a new adapter on the response list, and that same list
						// object becomes the field; later pages addAll into it, so
						// notifyDataSetChanged is enough to show them.
						if(pageNum == 1){
							DistributionActivity.this.orderList = orderData.getData();
							 
							adapter= new DistributionAdapter
									(DistributionActivity.this,
											orderList, turnover);
							lv.setAdapter(adapter);
						}else{
							DistributionActivity.this.orderList.addAll(orderData.getData());
						}
						adapter.notifyDataSetChanged();
						// Stops the refresh spinner for both pull directions.
						lv.onRefreshComplete();
						return true;
					}

					@Override
					public void onError(int errorCode, String des) {
						super.onError(errorCode, des);
						lv.onRefreshComplete();
						// the page that failed is asked for again on the next pull
						if (pageNum > 1) {
							DistributionActivity.this.pageNum = pageNum - 1;
						}
					}
				});
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		 // Pull-down always starts again from the first page.
		 pageNum=1;
		 getOrder(pageNum);
		
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// until a first page has come, pulling up asks for it again
		getOrder(orderList == null ? pageNum : ++pageNum);
		
	}
}
