/*
 * Shows finished orders in the shared grab-order row layout with its action button hidden. Each
 * row shows the creation time, shipping address, quantity, price and a remote image. The list
 * starts null, so the adapter reports zero rows until setList supplies data and triggers a rebind.
 * getView reads every field again from the OrderInfoone at the row position on each bind.
 */
package com.pelbevio.seller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.mode.OrderInfoone;
import com.pelbevio.seller.request.BaseRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DealSuccessAdapter extends BaseAdapter{
	
	/**
	 * Null until setList is called. Meanwhile getCount returns 0, so getView is never asked for a
	 * row.
	 */
	private List<OrderInfoone> list;
	private Context context;
	/**
	 * Created once from the constructor's context and reused for every row inflation.
	 */
	private LayoutInflater inflater;
	
	public DealSuccessAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list has no recycled view to offer. The ViewHolder
		// stored as the tag caches the child lookups, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_grab_order_item, null);
			holder = new ViewHolder();
			holder.group_btn = (Button)convertView.findViewById(R.id.group_btn);
			holder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
			holder.tvAdress = (TextView)convertView.findViewById(R.id.tvAdress);
			holder.tvCount = (TextView)convertView.findViewById(R.id.tvCount);
			holder.tvPrice = (TextView)convertView.findViewById(R.id.tvPrice);
			holder.ivGrabOrderItem = (ImageView)convertView.findViewById(R.id.ivGrabOrderItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The shared layout has a button that this list does not use. INVISIBLE hides it but keeps
		// its space in the layout, unlike GONE.
		holder.group_btn.setVisibility(View.INVISIBLE);
		// createTime holds seconds since the epoch as a string. It is multiplied by 1000 for the
		// millisecond Date constructor, e.g. "1500000000" becomes 1500000000000 ms. An empty value
		// clears tvTime. A non-numeric value throws NumberFormatException.
		if (!TextUtils.isEmpty(list.get(position).getCreateTime())) {
			SimpleDateFormat sdf  = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String time = sdf.format(new Date(Long.parseLong(list.get(position).getCreateTime()) * 1000L));
			holder.tvTime.setText(time);
		} else {
			holder.tvTime.setText("");
		}
		holder.tvAdress.setText(list.get(position).getShipAddress());
		// Quantity takes the "份" unit suffix and price the "￥" prefix, e.g. a total of 3 shows
		// "3份".
		holder.tvCount.setText(list.get(position).getTotal() + "份");
		holder.tvPrice.setText("￥" + list.get(position).getTotalPrice());
		// The image load is started on every bind, so a recycled row's ImageView is given this
		// row's image and not the one from its previous position.
		RequestManager.getImageRequest(context).startImageRequest(list.get(position).getImg(), holder.ivGrabOrderItem, BaseRequest.getDefaultImageOption(context));
		return convertView;
	}
	
	/**
	 * Replaces the backing list, null included, and redraws. Passing null empties the list view.
	 */
	public void setList(List<OrderInfoone> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	private class ViewHolder{
		private TextView tvTime;
		private TextView tvAdress;
		private TextView tvCount;
		private TextView tvPrice;
		private ImageView ivGrabOrderItem;
		private Button group_btn;
	}
}
