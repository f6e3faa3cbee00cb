/*
 * Lists refund orders in the order-item layout, with the data supplied by setList, which swaps the
 * list and redraws. Each row formats a creation time given in seconds, writes the address, count
 * and total, and sets the title and agree button from the order status. Tapping the button posts
 * the order number to the delivery endpoint. On success it opens OrderInfoActivity with type "5"
 * and that order number.
 */
package com.pelbevio.seller.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.activity.OrderInfoActivity;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.activity.RefundActivity;
import com.pelbevio.seller.mode.BaseEntity;
import com.pelbevio.seller.mode.OrderInfoone;
import com.pelbevio.seller.request.BaseRequestResultListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundAdapter extends BaseAdapter {
	/**
	 * Stays null until setList is called; getCount, getItem and getItemId treat null as an empty
	 * list.
	 */
	private List<OrderInfoone> list; 
	private LayoutInflater inflater;
	/**
	 * Typed as RefundActivity and used as the context for inflating, for the request and for
	 * starting the next screen.
	 */
	private RefundActivity context;

	public RefundAdapter(RefundActivity context) {
		this.context = context;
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
		return list == null ? 0 : position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hoder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_grab_order_item,
					null);
			hoder = new ViewHolder();
			hoder.btn_ph = (Button) convertView.findViewById(R.id.group_btn);
			hoder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			hoder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			hoder.tvAdress = (TextView) convertView.findViewById(R.id.tvAdress);
			hoder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			hoder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			
			convertView.setTag(hoder);
			
		}else{
			hoder=(ViewHolder) convertView.getTag();
			
		}
		
		// A null or empty time gives a blank field; otherwise the text must parse as a long.
		if(!TextUtils.isEmpty(list.get(position).getCreateTime())){
			// createTime is in seconds
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");  
			 // Multiplying by 1000 turns seconds into the milliseconds Date expects, so 1500000000
			 // becomes 1500000000000; the pattern is formatted in the device's default time zone.
			 String  time =sdf.format(new Date(Long.parseLong(list.get(position).getCreateTime())*1000));
			hoder.tvTime.setText(time);
		}else{
			hoder.tvTime.setText("");
		}
		
		
		hoder.tvAdress.setText(list.get(position).getShipAddress());
		// The total is concatenated with a unit suffix, so a total of 2 shows as "2" followed by
		// that suffix.
		hoder.tvCount.setText(list.get(position).getTotal()+"份");
		hoder.tvPrice.setText(list.get(position).getTotalPrice());
		
		
		// Status is matched as an exact string. "3" shows and enables the agree button. The two
		// refund outcomes use INVISIBLE, keeping the space, and also disable it.
		// Any other status leaves title and button unchanged.
		if("3".equals(list.get(position).getStatus())){//申请退款
			hoder.tvTitle.setText("申请退款");
			hoder.btn_ph.setVisibility(View.VISIBLE);
			hoder.btn_ph.setEnabled(true);
		}
		if("拒绝退款".equals(list.get(position).getStatus())){//拒绝退款
			hoder.tvTitle.setText(R.string.refuse_refund);
			hoder.btn_ph.setVisibility(View.INVISIBLE);
			hoder.btn_ph.setEnabled(false);
		}
		
		if("退款成功".equals(list.get(position).getStatus())){//退款成功
			hoder.tvTitle.setText(R.string.refund_success);
			hoder.btn_ph.setVisibility(View.INVISIBLE);
			hoder.btn_ph.setEnabled(false);
		}
		
		
		// The listener is reattached on each bind so that position refers to this row; when an
		// earlier status check disables the button, it delivers no clicks.
		hoder.btn_ph.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String>  map = new HashMap<String, String>();
				// Only the order number is sent as a parameter.
				map.put("orderNo", list.get(position).getOrderNo());
				RequestManager.getRequest(context).startRequest(
						"https://203.0.113.10/jcwclient/cust/deliver", map, new  BaseRequestResultListener(context, BaseEntity.class, true) {
							@Override
							public boolean onRequestSuccess(
									IRequestResult requestResult) {
								
								
								// list.get(position) is read when the response arrives, so the
								// list must still hold this order at that index then.
								context.startActivity(new Intent(context,
										OrderInfoActivity.class).putExtra("type", "5")
										.putExtra("orderNo",
												list.get(position).getOrderNo()));
								return true;
							}
							
							@Override
							public void onError(int errorCode, String des) {
								
								// Only defers to the base handler, so a failed request leaves the
								// row and the list unchanged.
								super.onError(errorCode, des);
							}
							
							
						});
				
			
			}
		});
		
		
		
		
		return convertView;
	}

	/**
	 * Stores the caller's list reference and redraws; passing null shows an empty list.
	 */
	public void setList(List<OrderInfoone> list) {
		this.list = list;

		this.notifyDataSetChanged();
	}
	
	
	
	
	 /**
	  * Row view cache stored in the view tag, filled once per inflated row.
	  */
	 class ViewHolder {
		 	TextView tvTime;
			 Button btn_ph;
			TextView tvTitle;
			TextView tvAdress;
			TextView tvPrice;
			TextView tvCount;
	 }

}
