/*
 * Backs the list of orders awaiting sign-off, built from the OrderInfo items passed to setData.
 * getView reuses rows through a ViewHolder in the view tag and fills in time, address, count and
 * price. The order time arrives as a string of epoch seconds and is formatted as yyyy/MM/dd
 * HH:mm:ss in the device's default time zone, while an empty or null time leaves the field blank.
 */
package com.pelbevio.seller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.mode.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 待签收的订单列表
 */
public class SignInAdapter extends BaseAdapter {
	private List<OrderInfo> data;
	private LayoutInflater inflater;

	public SignInAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return data == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_grab_order_item_3, null);
			holder = new ViewHolder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvAdress = (TextView) convertView.findViewById(R.id.tvAdress);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// time 为秒
		if (!TextUtils.isEmpty(data.get(position).getTime())) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			// Seconds times 1000 gives the milliseconds Date expects, e.g. "1500000000" becomes
			// 1500000000000 ms; the string must hold only digits for Long.parseLong to accept it.
			holder.tvTime.setText(sdf.format(new Date(Long.parseLong(data.get(position).getTime()) * 1000L)));
		} else {
			// Cleared explicitly because a recycled row may still show the previous order's time.
			holder.tvTime.setText("");
		}
		holder.tvAdress.setText(data.get(position).getAddress());
		// A number of 2 shows as "2份".
		holder.tvCount.setText(data.get(position).getNumber() + "份");
		holder.tvPrice.setText("￥" + data.get(position).getPrice());
		return convertView;
	}

	public void setData(List<OrderInfo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView tvTime;
		private TextView tvAdress;
		private TextView tvCount;
		private TextView tvPrice;
	}
}
