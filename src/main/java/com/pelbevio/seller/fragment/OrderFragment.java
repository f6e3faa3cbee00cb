/*
 * The order tab shows how many orders are in each state and opens the list screen for each state.
 * onResume calls getOrderNumber, which sends a GET with the stored cookies as headers. It parses
 * the response's data object into an OrderList and writes four counts into their text views. The
 * counts are refetched each time the tab resumes, and the click handler only navigates and never
 * changes them.
 */
package com.pelbevio.seller.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.activity.DealSuccessActivity;
import com.pelbevio.seller.activity.DistributionActivity;
import com.pelbevio.seller.activity.GrabOrderActivity;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.activity.RefundActivity;
import com.pelbevio.seller.activity.SigniInActivity;
import com.pelbevio.seller.constant.ConstantUrl;
import com.pelbevio.seller.mode.OrderList;
import com.pelbevio.seller.request.BaseRequestResultListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * 订单：各类订单的数量和入口
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener {

	private TextView tvOrderNum; // 待接单
	private TextView tvPeiHuoNum; // 待配送
	private TextView tvJYNum; // 已完成
	private TextView tvTKNum; // 退款

	private Button btn_picking;
	private LinearLayout lin_distribution, llSendGoods, ll_success, lin_refundorder;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_order, container, false);
		initView(view);
		return view;
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from any list screen reloads the counts.
		getOrderNumber();
	}

	private void initView(View view) {
		tvOrderNum = (TextView) view.findViewById(R.id.tvOrderNum);
		tvPeiHuoNum = (TextView) view.findViewById(R.id.tvPeiHuoNum);
		tvJYNum = (TextView) view.findViewById(R.id.tvJYNum);
		tvTKNum = (TextView) view.findViewById(R.id.tvTKNum);
		btn_picking = (Button) view.findViewById(R.id.btn_picking);
		btn_picking.setOnClickListener(this);
		lin_distribution = (LinearLayout) view.findViewById(R.id.lin_distribution);
		lin_distribution.setOnClickListener(this);
		llSendGoods = (LinearLayout) view.findViewById(R.id.llSendGoods);
		llSendGoods.setOnClickListener(this);
		ll_success = (LinearLayout) view.findViewById(R.id.ll_success);
		ll_success.setOnClickListener(this);
		lin_refundorder = (LinearLayout) view.findViewById(R.id.lin_refundorder);
		lin_refundorder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each id opens its own activity; ids with no case are ignored.
		switch (v.getId()) {
		case R.id.btn_picking:// 抢单大厅
			startActivity(new Intent(getActivity(), GrabOrderActivity.class));
			break;
		case R.id.lin_distribution:// 待配送
			startActivity(new Intent(getActivity(), DistributionActivity.class));
			break;
		case R.id.llSendGoods:// 待签收
			startActivity(new Intent(getActivity(), SigniInActivity.class));
			break;
		case R.id.ll_success:// 交易成功
			startActivity(new Intent(getActivity(), DealSuccessActivity.class));
			break;
		case R.id.lin_refundorder:// 退款
			startActivity(new Intent(getActivity(), RefundActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void setParams(Map<?, ?> params) {

	}

	@Override
	public void recycle() {

	}

	/**
	 * 获取订单数量，data 为 OrderList
	 */
	private void getOrderNumber() {
		IBusinessRequest request = RequestManager.getRequest(getActivity());
		// Sends the session cookies held by RequestManager as request headers.
		request.addHeads(RequestManager.getCookiesMap(getActivity()));
		request.startRequest(ConstantUrl.OrderNumber, new BaseRequestResultListener(getActivity()) {

			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				// Does nothing with the typed result; the counts are read only in the JSONObject
				// overload below.
				return true;
			}

			@Override
			public boolean onRequestSuccess(JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				// optJSONObject gives null when data is missing or not an object, which leaves the
				// previous counts on screen.
				if (data != null) {
					// Gson maps the data object's fields onto OrderList by name; the four getters
					// then return the raw strings.
					OrderList orderList = new Gson().fromJson(data.toString(), OrderList.class);
					tvOrderNum.setText(getCount(orderList.getGrab()));
					tvPeiHuoNum.setText(getCount(orderList.getDelivery()));
					tvJYNum.setText(getCount(orderList.getSuccess()));
					tvTKNum.setText(getCount(orderList.getRefund()));
				}
				return true;
			}
		}, Request.Method.GET);
	}

	/**
	 * Null or empty becomes "0" and anything else passes through unchanged: "" gives "0", "12"
	 * stays "12".
	 */
	private String getCount(String count) {
		return count == null || count.length() == 0 ? "0" : count;
	}
}
