/*
 * Shows the products of a picking order as rows with a checkbox. Checked state lives in a map
 * keyed by row index, not in the recycled views, so it survives row reuse. Each checkbox click
 * updates the map and keeps the screen's select-all box, the static field PickingInfo.cbAll, in
 * step with it. getCheckMap hands the same map to the caller, who reads or changes which rows are
 * selected.
 */
package com.pelbevio.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelbevio.seller.activity.PickingInfo;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.mode.ProductOrderDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 拣货单详情中商品列表的适配器
 */

public class PickingInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<ProductOrderDetails> data;

	/**
	 * Holds checked state per row index, seeded to false for keys 0 to size-1 so that
	 * map.get(position) in getView finds an entry for each initial row; it stays null when data is
	 * null.
	 */
	private Map<Integer, Boolean> map;

	public PickingInfoAdapter(Context context, List<ProductOrderDetails> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;

		if (data != null) {
			map = new HashMap<Integer, Boolean>();
			for (int i = 0; i < data.size(); i++) {
				map.put(i, false);
			}
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hoder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_picking_info_item,
					null);
			hoder = new ViewHolder();
			hoder.cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect);
			hoder.tvProductName = (TextView) convertView
					.findViewById(R.id.tvProductName);
			hoder.tvProductCount = (TextView) convertView
					.findViewById(R.id.tvProductCount);
			hoder.tvProductPrice = (TextView) convertView
					.findViewById(R.id.tvProductPrice);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHolder) convertView.getTag();
		}
		hoder.tvProductName.setText(data.get(position).getCommoditykam());
		hoder.tvProductCount.setText(data.get(position).getQuantityGoods());
		hoder.tvProductPrice.setText(data.get(position).getCommodityprice());

		// Restores this row's state from the map, because a recycled view still carries the
		// checkbox state of whatever row it showed before.
		hoder.cbSelect.setChecked(map.get(position));

		// A new listener is set on every bind so that the captured position matches the row now on
		// screen.
		hoder.cbSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The checkbox has already toggled itself when onClick runs, so isChecked reads
				// the new state.
				if (hoder.cbSelect.isChecked()) {
					map.put(position, true);

					// "select all" is checked only when every item is checked
					for (int i = 0; i < map.size(); i++) {
						// Walks keys 0 to size-1 and returns at the first unchecked row, leaving
						// select-all alone; with three rows and only row 1 unchecked, clicking row
						// 0 stops at i=1.
						if (!map.get(i)) {
							return;
						}
					}

					PickingInfo.cbAll.setChecked(true);
				} else {
					map.put(position, false);
					// Unchecking any single row clears select-all at once, so no scan is needed
					// here.
					PickingInfo.cbAll.setChecked(false);
				}
			}
		});
		return convertView;
	}

	/**
	 * Returns the live map, not a copy, so the caller's writes change which rows getView shows as
	 * checked.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return map;
	}

	/**
	 * Cached in each row view's tag so the findViewById lookups run only when a row is first
	 * inflated.
	 */
	private class ViewHolder {
		private CheckBox cbSelect;
		private TextView tvProductName;
		private TextView tvProductCount;
		private TextView tvProductPrice;
	}
}
