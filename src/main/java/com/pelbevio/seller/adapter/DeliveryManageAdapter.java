/*
 * Lists delivery staff with mobile, id, nickname and a round avatar, and each row's edit icon
 * opens EditorDiliverymanActivity for that person. The adapter holds the concrete
 * DeliveryManageActivity so that it can launch the editor with startActivityForResult. setList
 * supplies or replaces the data, and getList hands back the same list reference.
 */
package com.pelbevio.seller.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.pelbevio.seller.activity.DeliveryManageActivity;
import com.pelbevio.seller.activity.EditorDiliverymanActivity;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.mode.DeliveryInfo;
import com.pelbevio.seller.request.BaseRequest;

import java.util.List;

public class DeliveryManageAdapter extends BaseAdapter{
	
	private List<DeliveryInfo> list;
	/**
	 * Typed as DeliveryManageActivity rather than Context because the click handler calls
	 * startActivityForResult on it.
	 */
	private DeliveryManageActivity context;
	private LayoutInflater inflater;
	
	public DeliveryManageAdapter(DeliveryManageActivity context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list, this returns an empty string rather than null, unlike getCount and
		// getItemId.
		return list == null ? "" : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.delivery_manage_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView)convertView.findViewById(R.id.tvName);
			holder.tvMobile = (TextView)convertView.findViewById(R.id.tvMobile);
			holder.tvNo = (TextView)convertView.findViewById(R.id.tvNo);
			holder.ivHead = (ImageView)convertView.findViewById(R.id.ivHead);
			holder.ivEdit = (ImageView)convertView.findViewById(R.id.ivEdit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvMobile.setText(list.get(position).getMobile());
		// tvNo shows getId, and the edit intent passes the same value under the "number" extra.
		holder.tvNo.setText(list.get(position).getId());
		holder.tvName.setText(list.get(position).getNickname());
		RequestManager.getImageRequest(context).startImageRequest(list.get(position).getUrlavatar(), holder.ivHead, BaseRequest.getRoundImageOption(context));
		// A new listener is attached on every bind and replaces the one a recycled view had for
		// its old position. The final position captured here makes the click use this row's entry.
		holder.ivEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditorDiliverymanActivity.class);
				intent.putExtra("mobile", list.get(position).getMobile());
				intent.putExtra("number", list.get(position).getId());
				// The extras carry getName and getOrderid under "name" and "id", while the row
				// itself displays getNickname.
				intent.putExtra("name", list.get(position).getName());
				intent.putExtra("id", list.get(position).getOrderid());
				intent.putExtra("remarks", list.get(position).getRemarks());
				// The result comes back to DeliveryManageActivity with request code 0.
				context.startActivityForResult(intent, 0);
			}
		});
		return convertView;
	}
	
	public void setList(List<DeliveryInfo> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the adapter's own list object, not a copy. Changes made through it appear on screen
	 * only after a rebind such as notifyDataSetChanged.
	 */
	public List<DeliveryInfo> getList() {
		return list;
	}

	class ViewHolder{
		private TextView tvName;
		private TextView tvMobile;
		private TextView tvNo;
		private ImageView ivHead;
		private ImageView ivEdit;
	}

}
