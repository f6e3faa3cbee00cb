/*
 * Backs a ListView with the products of one order. setData stores a ProductOrderDetails list and
 * calls notifyDataSetChanged, and getView fills one row per item from that list. Rows are recycled
 * through a ViewHolder kept in each row's tag, so the findViewById lookups run only when a row is
 * first inflated. Each bind starts an image load through RequestManager and writes the name, the
 * "x"-prefixed quantity and the "￥"-prefixed price.
 */
package com.pelbevio.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.mode.ProductOrderDetails;
import com.pelbevio.seller.request.BaseRequest;

import java.util.List;

/**
 * 订单详情中的商品列表
 */
public class ProductAdapter extends BaseAdapter {
	private List<ProductOrderDetails> data;
	private LayoutInflater inflater;
	/**
	 * Kept for the image request in getView, which needs a Context on every bind.
	 */
	private Context context;

	public ProductAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list, before setData is first called, counts as zero rows, so the list draws
		// empty.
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
			convertView = inflater.inflate(R.layout.layout_product_lv_item, null);
			holder = new ViewHolder();
			holder.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
			holder.tvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
			holder.tvProductCount = (TextView) convertView.findViewById(R.id.tvProductCount);
			holder.tvProductPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
			// The holder rides on the row's tag; the else branch below relies on every recycled
			// row having passed through this branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RequestManager.getImageRequest(context).startImageRequest(data.get(position).getImg(), holder.ivImg, BaseRequest.getDefaultImageOption(context));
		holder.tvProductName.setText(data.get(position).getCommoditykam());
		// A quantity of 3 shows as "x3".
		holder.tvProductCount.setText("x" + data.get(position).getQuantityGoods());
		holder.tvProductPrice.setText("￥" + data.get(position).getCommodityprice());
		return convertView;
	}

	/**
	 * Stores the caller's list reference and refreshes at once; later edits to that same list show
	 * only after another notify.
	 */
	public void setData(List<ProductOrderDetails> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private ImageView ivImg;
		private TextView tvProductName;
		private TextView tvProductCount;
		private TextView tvProductPrice;
	}
}
