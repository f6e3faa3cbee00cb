/*
 * Shows the delivery orders of type "2" in a list and opens a detail screen when an order is
 * tapped. onCreate binds the views, attaches the adapter, then requests the orders. On success the
 * same list instance is kept in orderList and handed to the adapter, so an item the adapter
 * removes also leaves orderList and tap positions stay aligned. The title bar's left icon closes
 * the screen and its right icon opens the delivery settings.
 */
package com.pelbevio.diliveryman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.mode.OrderData;
import com.pelbevio.seller.mode.OrderInfo;
import com.pelbevio.seller.request.BaseRequestResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryOrder extends Activity implements CommonTitle.OnTitleIconClickListener {
    private CommonTitle title_bar;
    private ListView lvDelivery;
    /**
     * Null until the first successful response; the adapter shows no rows before then, so no tap
     * can reach it.
     */
    private List<OrderInfo> orderList;
    private DeliveryOrderAdapter doAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_order);
        initView();
        doAdapter = new DeliveryOrderAdapter(DeliveryOrder.this);
        lvDelivery.setAdapter(doAdapter);
        lvDelivery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the order id on its own and the whole OrderInfo under "data", which the
                // detail screen reads back with getSerializableExtra.
                startActivity(new Intent(DeliveryOrder.this,DeliveryOrderInfoActivity.class).putExtra("orderId", orderList.get(position).getOrderId()).putExtra("data", orderList.get(position)));
            }
        });
        getOrder("2");
    }
    private void initView() {
        title_bar = (CommonTitle) findViewById(R.id.title_bar);
        title_bar.setTitle(R.string.send);
        title_bar.enableLeftIcon();
        title_bar.setOnTitleIconClickListener(this);
        title_bar.setRightIconBgDrawable(getResources().getDrawable(R.drawable.top_title_setting_states));
        lvDelivery = (ListView)findViewById(R.id.lvDelivery);

    }
    @Override
    public void onLeftIconClick(View v) {
        finish();
    }
    @Override
    public void onRightIconClick(View v) {
        startActivity(new Intent(this, DeliverySetting.class));
    }
    private void getOrder(final String type) {
        RequestManager.getRequest(DeliveryOrder.this).startRequest("https://203.0.113.10/jcwclient/cust/goodsorder",getParametersMap(type),
                new BaseRequestResultListener(getApplicationContext(), OrderData.class, true) {
            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                OrderData orderData = (OrderData) requestResult;
                // A response without data leaves the previous list and adapter contents unchanged.
                if (orderData.getData() != null) {
                    orderList = orderData.getData();
                    doAdapter.setData(orderData.getData());
                }
                return true;
            }
            @Override
            public void onError(int errorCode, String des) {
                super.onError(errorCode, des);
            }
        });
    }
    /**
     * Sends the order type as the only form parameter.
     */
    private Map<String, String> getParametersMap(String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type",type);
        return map;
    }
}
