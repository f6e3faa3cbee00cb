/*
 * Shows a single list of orders fetched by posting type "2", with no paging or refresh. Tapping a
 * row opens OrderInfoActivity with type "2" and that row's order id. The adapter is attached
 * before the request, and orderList is set only on a successful response that carries data,
 * holding the same list the adapter was given.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.R;
import com.pelbevio.seller.adapter.SignInAdapter;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.mode.OrderData;
import com.pelbevio.seller.mode.OrderInfo;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待签收
 */
public class SigniInActivity extends Activity implements CommonTitle.OnTitleIconClickListener {

    private CommonTitle title_bar;
    private ListView sign_in_lv;
    private SignInAdapter siAdapter;

    /**
     * Null until the first successful response with data. Item clicks index into it.
     */
    private List<OrderInfo> orderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        PushAgent.getInstance(this).onAppStart();
        initView();
        // The adapter is attached before getOrder runs, so the list is empty until the response
        // arrives.
        siAdapter = new SignInAdapter(this);
        sign_in_lv.setAdapter(siAdapter);

        sign_in_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // A plain ListView has no header row, so position indexes orderList directly. The
                // order id is passed under the key "orderNo".
                startActivity(new Intent(SigniInActivity.this, OrderInfoActivity.class).putExtra("type", "2")
                        .putExtra("orderNo", orderList.get(position).getOrderId()));
            }
        });
        getOrder("2");
    }

    private void initView() {
        title_bar = (CommonTitle) findViewById(R.id.title_bar);
        title_bar.setTitle(R.string.send);
        title_bar.enableLeftIcon();
        title_bar.setOnTitleIconClickListener(this);
        sign_in_lv = (ListView) findViewById(R.id.sign_in_lv);

    }

    @Override
    public void onLeftIconClick(View v) {
        finish();
    }

    @Override
    public void onRightIconClick(View v) {
    }

    private void getOrder(String type) {
        // Posts the type parameter. The listener is given the application context rather than the
        // activity.
        RequestManager.getRequest(this).startRequest(
                "https://203.0.113.10/jcwclient/cust/goodsorder",
                getParametersMap(type),
                new BaseRequestResultListener(getApplicationContext(),
                        OrderData.class, true) {
                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {

                        OrderData orderData = (OrderData) requestResult;
                        // A response without data leaves both orderList and the adapter as they
                        // were.
                        if (orderData.getData() != null) {
                            orderList = orderData.getData();
                            siAdapter.setData(orderData.getData());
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
     * Single-entry body, for example {"type": "2"} for this screen.
     */
    private Map<String, String> getParametersMap(String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        return map;
    }

}
