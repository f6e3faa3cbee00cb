/*
 * Shows the picking screen for one order. The order arrives as an OrderDetails extra, its
 * commodity lines fill a list through PickingInfoAdapter, and the summary views show the line
 * count and money totals. A select-all check box writes its state into every entry of the
 * adapter's check map and redraws the list. The send button is hidden when the type extra is "1"
 * and only goes ahead when that box is ticked. It then fetches delivery options, sending the saved
 * cookies as headers, and opens ChooseMarkiActivity with them.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.Request;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.adapter.PickingInfoAdapter;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.base.view.NoScrollListView;
import com.pelbevio.seller.mode.DeliveryData;
import com.pelbevio.seller.mode.OrderDetails;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 拣货信息
 * 
 */
public class PickingInfo extends Activity implements CommonTitle.OnTitleIconClickListener, View.OnClickListener {

	private NoScrollListView product_list;
	private PickingInfoAdapter piAdapter;
	private CommonTitle title_bar;
	private OrderDetails orderInfo;
	private String orderNo;
	private Button send_product;
	public static CheckBox cbAll;
	private TextView tvTotalCount;
	private TextView tvTotalMoney;
	private TextView tvTotalMoney2;
	private TextView tvFavorableMoney;
	private TextView tvDeliveryMoney;
	private TextView tvMoney;
	/**
	 * Read from the "type" extra; "1" hides the send button, and any other value or no value keeps
	 * it.
	 */
	String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picking_info);
		PushAgent.getInstance(this).onAppStart();
		// Read before initView, which decides the send button's visibility from it.
		type=getIntent().getStringExtra("type");
		initView();
		orderInfo = (OrderDetails) getIntent().getSerializableExtra("data");
		orderNo=getIntent().getStringExtra("orderNo");
		// Without order data no adapter is made and the select-all box gets no listener, so
		// onClick's check box branch never runs with a null adapter; the summary views then keep
		// their layout text.
		if (orderInfo != null) {
			piAdapter = new PickingInfoAdapter(this, orderInfo.getCommoditylist());
			product_list.setAdapter(piAdapter);
			cbAll.setOnClickListener(this);
			setValue();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the adapter reaches the check box through the static field: let the finished screen go
		cbAll = null;
	}

	private void setValue() {
		// Counts commodity lines, not units: an order of three lines shows "3" whatever their
		// quantities.
		tvTotalCount.setText(orderInfo.getCommoditylist().size()+"");
		tvTotalMoney.setText(orderInfo.getAllgoodsmoney());
		tvTotalMoney2.setText(orderInfo.getAllgoodsmoney());
		// The discount is shown as a deduction, so "5.00" appears as -￥5.00.
		tvFavorableMoney.setText("-￥"+orderInfo.getDiscamt());
		// TextUtils.isEmpty is true for both null and "", so a missing freight amount shows as
		// ￥0.00.
		if(!TextUtils.isEmpty(orderInfo.getfFreightamount())){
			tvDeliveryMoney.setText("￥"+orderInfo.getfFreightamount());
		}else{
			tvDeliveryMoney.setText("￥0.00");
		}
		tvMoney.setText("￥"+orderInfo.getRealpaymentamount());
	}

	private void initView() {
		title_bar = (CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(R.string.picking_info);
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);
		product_list = (NoScrollListView) findViewById(R.id.product_list);
		
		send_product = (Button) findViewById(R.id.send_product);
		if("1".equals(type)){
			send_product.setVisibility(View.GONE);
		}
		send_product.setOnClickListener(this);
		
		cbAll = (CheckBox) findViewById(R.id.cbAll);
		tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
		tvTotalMoney = (TextView) findViewById(R.id.tvTotalMoney);
		tvTotalMoney2 = (TextView) findViewById(R.id.tvTotalMoney2);
		tvFavorableMoney = (TextView) findViewById(R.id.tvFavorableMoney);
		tvDeliveryMoney = (TextView) findViewById(R.id.tvDeliveryMoney);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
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
		// Copies the box's new state into every key from 0 to size-1 of the adapter's check map;
		// notifyDataSetChanged then redraws the rows so their boxes match.
		case R.id.cbAll:
			if (cbAll.isChecked()) {
				for (int i = 0; i < piAdapter.getCheckMap().size(); i++) {
					piAdapter.getCheckMap().put(i, true);
				}
			} else {
				for (int i = 0; i < piAdapter.getCheckMap().size(); i++) {
					piAdapter.getCheckMap().put(i, false);
				}
			}
			piAdapter.notifyDataSetChanged();
			break;
		case R.id.send_product:
			getDelivery();
			break;
		}
	}
	
	/**
	 * 封装请求的参数
	 */
	private Map<String, String> getParametersMap(String orderId, String psId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderId);
		map.put("psId", psId);
		return map;
	}
	
	
	private void getDelivery() {
		// Delivery is only fetched when the select-all box is ticked; rows ticked one by one do
		// not count, and the user gets a prompt instead.
		if(cbAll.isChecked()){
			IBusinessRequest request = RequestManager.getRequest(this);
			request.addHeads(RequestManager.getCookiesMap(this));
			// GET request carrying the saved cookies as headers; the response is parsed into
			// DeliveryData before the success callback runs.
			request.startRequest( "https://203.0.113.10/jcwclient/cust/searchps",new BaseRequestResultListener(this, DeliveryData.class, true) {  
	
				@Override
				public boolean onRequestSuccess(IRequestResult requestResult) {
					final DeliveryData resultData = (DeliveryData) requestResult;
					// Passes the delivery list on as a Serializable extra and the order's digital
					// number under "orderNo"; the cast assumes getData returns a Serializable
					// object.
					startActivity(new Intent(PickingInfo.this,ChooseMarkiActivity.class).putExtra("data", (Serializable) resultData.getData()).putExtra("orderNo", orderInfo.getDigitalnumber()));
					return true;
				}
				@Override
				public void onError(int errorCode, String des) {
					super.onError(errorCode, des);
				}
			},Request.Method.GET);
		}else{
			CommToast.showMessage("亲，您选择商品了吗？");
		}
		
	}
	
	
}
