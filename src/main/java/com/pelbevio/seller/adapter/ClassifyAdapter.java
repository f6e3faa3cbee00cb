/*
 * Binds a list of classification entries to rows that show each entry's name and an "x"-prefixed
 * count, and highlights one row as selected. The selection is stored as a row position in string
 * form. getView compares it with position + "" on every bind, and setSelectItem changes it and
 * forces a full rebind so the highlight moves.
 */
package com.pelbevio.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.mode.ClassifyInfo;

import java.util.List;

public class ClassifyAdapter extends BaseAdapter{
	private Context context;
	private List<ClassifyInfo> data;
	/**
	 * Selected row position as a decimal string, e.g. "3". The empty default, or any value that is
	 * not a row index, matches no row, so every row gets the real_bg colour.
	 */
	private String selectItem = "";

	public ClassifyAdapter(Context context, List<ClassifyInfo> data,
			String selectItem) {
		this.context = context;
		this.data = data;
		this.selectItem = selectItem;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_classify_item, null);
			holder = new ViewHolder();
			holder.rel = (RelativeLayout)convertView.findViewById(R.id.rel);
			holder.tvName = (TextView)convertView.findViewById(R.id.tvName);
			holder.tvCount = (TextView)convertView.findViewById(R.id.tvCount);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// highlight the selected row
		if ((position + "").equals(selectItem)) {
			holder.rel.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			// Both branches set a colour because convertView may be a recycled row that was
			// highlighted before. Without this branch a stale white background would stay on that
			// row.
			holder.rel.setBackgroundColor(context.getResources().getColor(R.color.real_bg));
		}
		holder.tvName.setText(data.get(position).getClassificationName());
		// The count gets an "x" prefix, e.g. a number of 5 shows "x5".
		holder.tvCount.setText("x" + data.get(position).getClassificationNumber());
		return convertView;
	}
	
	/**
	 * Replaces the selected position string and calls notifyDataSetChanged so the visible rows
	 * rebind and pick up the new highlight.
	 */
	public void setSelectItem(String selectItem) {
		this.selectItem = selectItem;
		this.notifyDataSetChanged();
	}
	
	
	class ViewHolder{
		private TextView tvName;
		private TextView tvCount;
		private RelativeLayout rel;
	}


}
