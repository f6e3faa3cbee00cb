/*
 * Shows orders in the shared grab-order row layout, and each row's picking button loads that
 * order's details from the server and then opens PickingInfo. The rows come from the list given to
 * the constructor, and the type string decides whether the button is hidden. getOrderDetails sends
 * a GET with the stored cookies as headers. Its success callback casts the parsed result to
 * OrderInfoData before it builds the intent, so nothing opens until the response arrives.
 */
package com.pelbevio.seller.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.activity.OrderInfoActivity;
import com.pelbevio.seller.activity.PickingInfo;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.mode.OrderInfoData;
import com.pelbevio.seller.mode.OrderInfoone;
import com.pelbevio.seller.request.BaseRequest;
import com.pelbevio.seller.request.BaseRequestResultListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DistributionAdapter extends BaseAdapter{
	private List<OrderInfoone> list;
	private Context context;
	private String type; // "1" hides the picking button

	public DistributionAdapter(Context context,List<OrderInfoone> list,String type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_grab_order_item, null);
			holder = new ViewHolder();
			// The layout's group_btn is kept as btn_ph and reused here as the picking button.
			holder.btn_ph = (Button)convertView.findViewById(R.id.group_btn);
			holder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
			holder.tvAdress = (TextView)convertView.findViewById(R.id.tvAdress);
			holder.tvCount = (TextView)convertView.findViewById(R.id.tvCount);
			holder.tvPrice = (TextView)convertView.findViewById(R.id.tvPrice);
			holder.ivGrabOrderItem = (ImageView)convertView.findViewById(R.id.ivGrabOrderItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// createTime is in seconds, so it is multiplied by 1000 for Date, e.g. "1500000000" gives
		// 1500000000000 ms. An empty value clears tvTime, and a non-numeric value throws
		// NumberFormatException.
		if (!TextUtils.isEmpty(list.get(position).getCreateTime())) {
			SimpleDateFormat sdf  = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String time = sdf.format(new Date(Long.parseLong(list.get(position).getCreateTime()) * 1000L));
			holder.tvTime.setText(time);
		} else {
			holder.tvTime.setText("");
		}
		// Started on every bind so that a recycled row shows this row's image.
		RequestManager.getImageRequest(context).startImageRequest(list.get(position).getImg(), holder.ivGrabOrderItem, BaseRequest.getDefaultImageOption(context));
		holder.tvAdress.setText(list.get(position).getShipAddress());
		holder.tvCount.setText(list.get(position).getTotal() + "份");
		// The price gets a "￥" prefix, e.g. a totalPrice of 12.5 shows "￥12.5".
		holder.tvPrice.setText("￥" + list.get(position).getTotalPrice());
		// Only the exact string "1" hides the button, and any other value, null included, leaves
		// it as inflated. type is fixed per adapter, so all rows share the same button state.
		if ("1".equals(type)) {
			holder.btn_ph.setVisibility(View.GONE);
		}
		// The label and listener are set again on every bind, so a recycled row's button acts on
		// its new position.
		holder.btn_ph.setText(R.string.picking);
		holder.btn_ph.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens PickingInfo with this row's order details.
				getOrderDetails(list.get(position).getOrderNo());
			}
		});
		return convertView;
	}
	
	/**
	 * Looks up a single order by its number, which is appended to the query string as given. The
	 * cookie map from RequestManager is sent as headers so the request carries the current
	 * session.
	 */
	private void getOrderDetails(String orderNo) {
		IBusinessRequest request = RequestManager.getRequest(context);
		request.addHeads(RequestManager.getCookiesMap(context));
		request.startRequest("https://203.0.113.10/jcwclient/order/detail?orderNo=" + orderNo, new BaseRequestResultListener(context, OrderInfoData.class, true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				// The listener was built with OrderInfoData.class, and this cast relies on the
				// parsed result having that type.
				OrderInfoData orderData = (OrderInfoData) requestResult;
				Intent intent = new Intent(context,PickingInfo.class);
				intent.putExtra("data", orderData.getData());
				intent.putExtra("type", "1");
				// Starts PickingInfo with the order detail under "data" and the fixed type "1".
				// The callback then returns true.
				context.startActivity(intent);
				return true;
			}

			@Override
			public void onError(int errorCode, String des) {
				// Leaves failures to the base listener, and no screen is opened.
				super.onError(errorCode, des);
			}
		}, Request.Method.GET);
	}
	
	class ViewHolder{
		private TextView tvTime;
		private TextView tvAdress;
		private TextView tvCount;
		private TextView tvPrice;
		private ImageView ivGrabOrderItem;
		Button btn_ph;
	}
}
