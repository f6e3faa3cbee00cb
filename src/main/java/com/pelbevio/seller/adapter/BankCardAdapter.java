/*
 * Shows a list of bound bank cards as rows with bank name, card name and card number. The list is
 * held by reference and swapped through setList, which refreshes the view, and a null list shows
 * zero rows. Rows reuse their views through a ViewHolder kept in the view tag.
 */
package com.pelbevio.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.mode.CardInfo;

import java.util.List;

/**
 * 已绑定的银行卡列表
 */
public class BankCardAdapter extends BaseAdapter {
	private List<CardInfo> list;
	private LayoutInflater inflater;

	public BankCardAdapter(Context context, List<CardInfo> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
			convertView = inflater.inflate(R.layout.layout_bank_card_item, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reached only when getCount is above zero, so list is non-null here.
		holder.tvTitle.setText(list.get(position).getBankname());
		holder.tvName.setText(list.get(position).getCardname());
		holder.tvNumber.setText(list.get(position).getCardnum());
		return convertView;
	}

	public void setList(List<CardInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 返回 setList 传入的同一个列表
	 */
	public List<CardInfo> getList() {
		return list;
	}

	class ViewHolder {
		private TextView tvTitle;
		private TextView tvName;
		private TextView tvNumber;
	}
}
