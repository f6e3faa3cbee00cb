/*
 * Runs a background countdown that makes each order's grab button usable once its wait reaches
 * zero. The thread from start() rewrites the differTime strings inside the countdowns entries once
 * a second. getGroupView and the button's click handler read those same strings. The group's
 * button opens OrderInfoActivity only when its countdown reads "我抢"; otherwise it shows a wait
 * message.
 */
package com.pelbevio.seller.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.pelbevio.seller.activity.OrderInfoActivity;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.mode.GrabOrderInfo;
import com.pelbevio.seller.request.BaseRequest;
import com.pelbevio.seller.utils.CommToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Expandable list where each group is an order and each child is one of its line items. Shown
 * fields come from data, while the countdown comes from countdowns. Both are indexed by group position,
 * so they must have the same length and order.
 */
public class GrabOrderAdapter extends BaseExpandableListAdapter {

	LayoutInflater mInflater;
	private Context context;
	/**
	 * Set once in the constructor and not copied. The counter thread modifies the entries in place
	 * while the views read them.
	 */
	private List<GrabOrderInfo> countdowns; 
	/**
	 * Null until setData, and until then the group count is 0.
	 */
	private List<GrabOrderInfo> data;
	
	public GrabOrderAdapter(Context context,List<GrabOrderInfo> countdowns) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.countdowns = countdowns;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data == null ? null : data.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data == null ? null : data.get(groupPosition).getOrderDetails().get(childPosition);
	}

	@Override
	public int getGroupCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose order details list is null reports 0 children, so it expands to nothing.
		return data == null ? 0 : (data.get(groupPosition).getOrderDetails() == null ? 0 : data.get(groupPosition).getOrderDetails().size());
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are group positions and child ids are child positions, so a child id is unique
		// only within its group.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup holderGroup;
		if (convertView == null) {
			holderGroup = new ViewHolderGroup();
			convertView = mInflater.inflate(R.layout.layout_grab_order_item, null);
			holderGroup.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
			holderGroup.adress = (TextView)convertView.findViewById(R.id.tvAdress);
			holderGroup.tvCount = (TextView)convertView.findViewById(R.id.tvCount);
			holderGroup.group_btn = (Button)convertView.findViewById(R.id.group_btn);
			holderGroup.tvPrice = (TextView)convertView.findViewById(R.id.tvPrice);
			holderGroup.ivGrabOrderItem = (ImageView)convertView.findViewById(R.id.ivGrabOrderItem);
			convertView.setTag(holderGroup);
		}else{
			holderGroup = (ViewHolderGroup) convertView.getTag();
		}
     
		RequestManager.getImageRequest(context).startImageRequest(data.get(groupPosition).getImg(), holderGroup.ivGrabOrderItem, BaseRequest.getDefaultImageOption(context));
		// countdowns is read at bind time, so the button text only changes on screen when this group
		// view is bound again.
		if (("0").equals(countdowns.get(groupPosition).getDifferTime())) {
			// "0" also displays "我抢", but the click handler checks for the literal "我抢". Such a
			// row opens the order only after the thread has replaced "0".
			holderGroup.group_btn.setText("我抢");
		}else{
			// Otherwise the remaining seconds string is shown as is, e.g. "42".
			holderGroup.group_btn.setText(countdowns.get(groupPosition).getDifferTime());
		}
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// The time is in seconds, multiplied by 1000 for Date. An empty time clears
		// tvTime.
		if (!TextUtils.isEmpty(data.get(groupPosition).getTime())) {
			String time = sdf.format(new Date(Long.parseLong(data.get(groupPosition).getTime()) * 1000L));
			holderGroup.tvTime.setText(time);
		} else {
			holderGroup.tvTime.setText("");
		}
		holderGroup.adress.setText(data.get(groupPosition).getAddress());
		// Quantity takes the "份" suffix and price the "￥" prefix.
		holderGroup.tvCount.setText(data.get(groupPosition).getNumber()+"份");
		holderGroup.tvPrice.setText("￥"+data.get(groupPosition).getTotalprice());
		holderGroup.group_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The order number and countdown are read at click time, so the check sees the
				// thread's latest value even if the button text has not been rebound yet.
				String orderNo = data.get(groupPosition).getOrderNo();
				if ("我抢".equals(countdowns.get(groupPosition).getDifferTime())) {
					Intent intent = new Intent(context,OrderInfoActivity.class);
					intent.putExtra("type", "0");
					intent.putExtra("orderNo",orderNo);
					context.startActivity(intent);
				}else {
					// Shown while the countdown for this order is still running.
					CommToast.showMessage("亲，请耐心等候！");
				}
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holderChild;
		if (convertView == null) {
			holderChild = new ViewHolderChild();
			convertView = mInflater.inflate(R.layout.layout_grab_order_item_2, null);
			holderChild.tvProductName = (TextView)convertView.findViewById(R.id.tvProductName);
			holderChild.tvProductPrice = (TextView)convertView.findViewById(R.id.tvProductPrice);
			holderChild.tvProductCount = (TextView)convertView.findViewById(R.id.tvProductCount);
			convertView.setTag(holderChild);
		}else {
			holderChild = (ViewHolderChild) convertView.getTag();
		}
		// Child rows read the line item at childPosition within the group's order details, with
		// price prefixed "￥" and quantity suffixed "份".
		holderChild.tvProductName.setText(data.get(groupPosition).getOrderDetails().get(childPosition).getCommodityName());
		holderChild.tvProductPrice.setText("￥"+data.get(groupPosition).getOrderDetails().get(childPosition).getCommodityPrice());
		holderChild.tvProductCount.setText(data.get(groupPosition).getOrderDetails().get(childPosition).getCommodityNumber()+"份");
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Replaces the group list and redraws. The new list must line up with countdowns by index, or
	 * getGroupView reads another order's countdown or goes past its end.
	 */
	public void setData(List<GrabOrderInfo> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	
	class ViewHolderGroup{
		TextView tvTime;
		TextView adress;
		TextView tvCount;
		Button group_btn;
		TextView tvPrice;
		ImageView ivGrabOrderItem;
	}
	class ViewHolderChild{
		TextView tvProductName;
		TextView tvProductCount;
		TextView tvProductPrice;
	}
    /**
     * Counts the orders that have reached "我抢". The counter thread ends once this equals
     * countdowns.size().
     */
    int result =0;
	/**
	 * Holds the thread from the most recent start() call, and each call overwrites it.
	 */
	private Thread thread;
	// counts each order's wait time down once per second until every order can be grabbed
	public void start() {
		// Every call creates and starts a new thread. If countdowns is null, the thread returns
		// immediately.
		thread= new Thread(){
			public void run() {
				while(true){
					try {
						// The loop continues while some order has not reached "我抢"; once result
						// equals the list size the thread returns. The one-second sleep comes
						// before each pass.
						if (countdowns!=null&&result!=countdowns.size()) {
							sleep(1000);
							Iterator<GrabOrderInfo> iterator=countdowns.iterator();
							while (iterator.hasNext()) {
								GrabOrderInfo grabOrderInfo =iterator.next();
								// Entries already at "我抢" are skipped so that result counts each
								// order once. "0" becomes "我抢" and increments result, and any
								// other value is parsed and decremented. For example, "3" goes to
								// "2", "1", "0" and then "我抢" over four passes. A non-numeric
								// value throws NumberFormatException, which is not caught here.
								if (!"我抢".equals(grabOrderInfo.getDifferTime())) {
									if (("0").equals(grabOrderInfo.getDifferTime())) {
										grabOrderInfo.setDifferTime("我抢");
										result++;
									}else {
										grabOrderInfo.setDifferTime(Integer.parseInt(grabOrderInfo.getDifferTime())-1+"");
									}
								}
							}
						}else {
							return;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();
	}
}
