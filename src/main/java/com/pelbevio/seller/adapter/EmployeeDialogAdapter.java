/*
 * Shows delivery staff as rows with avatar, name, mobile, and a checkbox ticked when status equals
 * "1". Each bound row may start an avatar load through the shared image request. That request
 * tracks the last url per view, so a recycled row does not show an older avatar. A null list gives
 * zero rows.
 */
package com.pelbevio.seller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.mode.DeliveryInfo;
import com.pelbevio.seller.request.BaseRequest;

import java.util.List;

/**
 * 选择配送员的列表，status 为 "1" 的配送员显示为选中
 */
public class EmployeeDialogAdapter extends BaseAdapter {
	private List<DeliveryInfo> list;
	private Context context;
	private LayoutInflater inflater;

	public EmployeeDialogAdapter(Context context, List<DeliveryInfo> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return list == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the layout root's layout params are not applied.
			convertView = inflater.inflate(R.layout.layout_employee_item, null);
			holder = new ViewHolder();
			holder.ivEmployeeHead = (ImageView) convertView.findViewById(R.id.ivEmployeeHead);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvMobile = (TextView) convertView.findViewById(R.id.tvMobile);
			holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An avatar loads only for a non-empty url, and the image request sets the placeholder
		// itself before loading.
		if (!TextUtils.isEmpty(list.get(position).getUrlavatar())) {
			RequestManager.getImageRequest(context).startImageRequest(list.get(position).getUrlavatar(), holder.ivEmployeeHead, BaseRequest.getRoundImageOption(context));
		}
		holder.tvName.setText(list.get(position).getName());
		holder.tvMobile.setText(list.get(position).getMobile());
		// Calling equals on the literal handles a null status, which leaves the box unticked.
		holder.cbSelect.setChecked("1".equals(list.get(position).getStatus()));
		return convertView;
	}

	class ViewHolder {
		private ImageView ivEmployeeHead;
		private TextView tvName;
		private TextView tvMobile;
		private CheckBox cbSelect;
	}
}
