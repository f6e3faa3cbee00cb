/*
 * Shows search history strings, one per row, in the tvName view of the address item layout,
 * reusing rows through a ViewHolder. Until setData is called, or after it is given null, the list
 * shows no rows.
 */
package com.pelbevio.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbevio.seller.activity.R;

import java.util.List;

/**
 * 搜索历史。列表按引用保存，调用者清空列表后 notifyDataSetChanged 即可刷新
 */
public class HistoryAdapter extends BaseAdapter {
	private List<String> data;
	private LayoutInflater inflater;

	public HistoryAdapter(Context context) {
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
		// The position doubles as the id.
		return data == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_address_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The string is shown as it is; a null entry displays as empty text.
		holder.tvName.setText(data.get(position));
		return convertView;
	}

	public void setData(List<String> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView tvName;
	}
}
