/*
 * Lists messages with a title, content, a formatted time and a read or unread label. A message
 * counts as read when its status is 1 or when its position was passed to selectItem. Those
 * positions are kept as strings in a set, and cleanList empties the set together with the list.
 */
package com.pelbevio.seller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.mode.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息列表。status 为 1 或经 selectItem 标记过的消息显示为已读
 */
public class MessageAdapter extends BaseAdapter {
	private List<Message> list;
	private LayoutInflater inflater;
	private Context context;
	private Set<String> readItems = new HashSet<String>(); // 本次标记为已读的位置

	public MessageAdapter(Context context, List<Message> list) {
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
		return list == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_message_item, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.title_state = (TextView) convertView.findViewById(R.id.title_state);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText(list.get(position).getTitle());
		holder.tv_content.setText(list.get(position).getContent());
		// time 为秒
		if (!TextUtils.isEmpty(list.get(position).getTime())) {
			// For example, "1500000000" times 1000 becomes 1500000000000 ms and is formatted in
			// the device's time zone. A time that is not numeric throws NumberFormatException.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			holder.tv_time.setText(sdf.format(new Date(Long.parseLong(list.get(position).getTime()) * 1000L)));
		} else {
			holder.tv_time.setText("");
		}
		// Read marks are keyed by the position as a string, matching selectItem("2"), so they
		// belong to a row index rather than to a message.
		if (list.get(position).getStatus() == 1 || readItems.contains(position + "")) {
			holder.title_state.setText("已读");
			holder.title_state.setTextColor(context.getResources().getColor(R.color.gray_text));
		} else {
			holder.title_state.setText("未读");
			holder.title_state.setTextColor(context.getResources().getColor(R.color.red_num));
		}
		return convertView;
	}

	/**
	 * 返回构造时传入的同一个列表
	 */
	public List<Message> getList() {
		return list;
	}

	/**
	 * 把位置为 position（字符串形式，如 "2"）的消息标记为已读
	 */
	public void selectItem(String position) {
		// Takes effect on the next getView; the caller must call notifyDataSetChanged to repaint
		// rows already on screen.
		readItems.add(position);
	}

	/**
	 * 清空列表
	 */
	public void cleanList() {
		// Clears the shared list in place, so the caller's reference is emptied too.
		if (list != null) {
			list.clear();
		}
		readItems.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView tvTitle;
		private TextView title_state;
		private TextView tv_content;
		private TextView tv_time;
	}
}
