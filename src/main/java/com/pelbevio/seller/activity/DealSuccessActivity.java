/*
 * Pages through orders with orderStatus 20 from the goods-order endpoint, sending session cookies,
 * and shows them in a pull-to-refresh list. Tapping an order opens OrderInfoActivity with type "4"
 * and its order number. Pulling down reloads page 1 and replaces the list, while pulling up
 * requests the next page and appends it. The pageNum field and orderList are shared between the
 * pull handlers and the request callbacks, and a failed page request moves pageNum back.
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
import com.pelbevio.seller.adapter.DealSuccessAdapter;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.mode.OrderDataone;
import com.pelbevio.seller.mode.OrderInfoone;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * 已成交
 * 
 */
public class DealSuccessActivity extends Activity implements
		CommonTitle.OnTitleIconClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private CommonTitle title_bar;
	private PullToRefreshListView deal_success_lv;
	private List<OrderInfoone> orderList;
	private DealSuccessAdapter dsAdapter;
	/**
	 * Page most recently requested, starting at 1; the pull handlers raise or reset it, and a
	 * failed request lowers it.
	 */
	private int pageNum = 1;
	Boolean Kong = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_success);
		initView();
		///友盟统计
		PushAgent.getInstance(this).onAppStart();
		dsAdapter = new DealSuccessAdapter(this);
		deal_success_lv.setAdapter(dsAdapter);
		getOrder(pageNum);// 已成交

		deal_success_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list's position includes the pull-to-refresh header row, so position 1 maps
				// to orderList index 0.
				startActivity(new Intent(DealSuccessActivity.this, OrderInfoActivity.class)
						.putExtra("type", "4")
						.putExtra("orderNo", orderList.get(position-1).getOrderNo()));
			}
		});

	}

	private void initView() {
		title_bar = (CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(R.string.successful_trade);
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);
		deal_success_lv = (PullToRefreshListView) findViewById(R.id.deal_success_lv);
		deal_success_lv.setMode(PullToRefreshBase.Mode.BOTH);
		deal_success_lv.setOnRefreshListener(this);

	}

	@Override
	public void onLeftIconClick(View v) {
		this.finish();
	}

	@Override
	public void onRightIconClick(View v) {

	}

	/**
	 * 获取列表数据
	 * 
	 * @param pageNum
	 */
	private void getOrder(int pageNum) {
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest("https://203.0.113.10/jcwclient/cust/goodsorder" + "?orderStatus=20&pageNum=" + pageNum,
				new BaseRequestResultListener(this, OrderDataone.class, true) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						OrderDataone orderData = (OrderDataone) requestResult;

						if (pageNum == 1) {
							// Page 1 takes the response's own list as orderList, and later pages
							// extend that same object in place.
							orderList = orderData.getData();
						} else {
							// Depends on orderList being set; onPullUpToRefresh moves past page 1
							// only after a first page has arrived.
							orderList.addAll(orderData.getData());
						}
						dsAdapter.setList(orderList);
						dsAdapter.notifyDataSetChanged();
						deal_success_lv.onRefreshComplete();
						return true;
					}

					@Override
					public void onError(int errorCode, String des) {
						super.onError(errorCode, des);
						deal_success_lv.onRefreshComplete();
						// the page that failed is asked for again on the next pull
						if (pageNum > 1) {
							// For example, a failed page 3 sets the field back to 2, so the next
							// pull up requests page 3 again.
							DealSuccessActivity.this.pageNum = pageNum - 1;
						}
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes the success callback replace the list instead of appending to it.
		pageNum = 1;
		getOrder(pageNum);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// until a first page has come, pulling up asks for it again
		if (orderList != null) {
			// With pages 1 and 2 loaded, pageNum goes from 2 to 3 and page 3 is appended when it
			// arrives.
			pageNum += 1;
		}
		getOrder(pageNum);
	}

}
