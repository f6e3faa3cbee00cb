/*
 * Adapts a list of OrderInfo to delivery rows, each showing a time, address, count, price and a
 * sign-for button. Tapping the button shows a confirmation dialog. Two seconds later a Timer
 * thread posts the captured order to a Handler, which removes it from the list and refreshes the
 * view. The list is the caller's instance passed to setData and is changed in place, so the caller
 * sees removals too; the removal only changes the local list.
 */
package com.pelbevio.diliveryman;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.base.view.CommonDialogByBlack;
import com.pelbevio.seller.mode.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeliveryOrderAdapter extends BaseAdapter {

    private List<OrderInfo> data;

    private LayoutInflater inflater;

    private Context context;

    public DeliveryOrderAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows nothing before setData.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift after a removal.
        return data == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Rows are inflated once and reused, and the ViewHolder tag saves repeated findViewById
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_delivery_order_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.group_btn = (Button) convertView
                    .findViewById(R.id.group_btn);
            mViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            mViewHolder.tvAdress = (TextView) convertView.findViewById(R.id.tvAdress);
            mViewHolder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
            mViewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.group_btn.setText(R.string.sign_for);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        if (!TextUtils.isEmpty(data.get(position).getTime())) {
            // The time is in seconds since the epoch and is multiplied by 1000 for Date, so
            // "1500000000" becomes 1500000000000 ms, formatted in the device's time zone.
            String time = sdf.format(new Date(Long.parseLong(data.get(position).getTime()) * 1000));
            mViewHolder.tvTime.setText(time);
        } else {
            mViewHolder.tvTime.setText("");
        }
        mViewHolder.tvAdress.setText(data.get(position).getAddress());
        mViewHolder.tvCount.setText(data.get(position).getNumber() + "份");
        mViewHolder.tvPrice.setText("￥" + data.get(position).getPrice());
        mViewHolder.group_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The order is captured at tap time rather than looked up when the timer fires, so
                // the right item is removed even if positions shift in the meantime.
                final OrderInfo order = data.get(position);
                final CommonDialogByBlack dialog = new CommonDialogByBlack(context , "签收成功");
                dialog.show();
                final Timer mTimer = new Timer();
                // Close the dialog and drop the signed order after two seconds
                mTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                        // The timer runs on its own thread, so the removal is handed to the
                        // handler instead of changing the list here.
                        handler.obtainMessage(0, order).sendToTarget();
                        // Cancelling ends the Timer's thread after its single run.
                        mTimer.cancel();
                    }

                }, 2000);
            }
        });
        return convertView;
    }

    public void setData(List<OrderInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private Button group_btn;
        private TextView tvTime,tvAdress,tvCount,tvPrice;

    }
    /**
     * Built without a Looper argument, so it handles messages on the thread that creates the
     * adapter, which is the main thread in DeliveryOrder.onCreate. remove matches the OrderInfo by
     * equals.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            data.remove(msg.obj);
            notifyDataSetChanged();
        }
    };
}
