/*
 * Shows one delivery order in detail and lets the user confirm delivery. onCreate reads the order
 * id and the OrderInfo passed by the list screen, binds the views, and requests the order detail
 * with GET. On success the product list comes from the response, while setTextValue fills the text
 * fields from the passed OrderInfo. The confirm button posts the order id to the deliver endpoint;
 * on success a dialog shows for two seconds and then the screen closes.
 */
package com.pelbevio.diliveryman;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.adapter.ProductAdapter;
import com.pelbevio.seller.base.view.CommonDialogByBlack;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.base.view.NoScrollListView;
import com.pelbevio.seller.mode.BaseEntity;
import com.pelbevio.seller.mode.OrderInfo;
import com.pelbevio.seller.mode.OrderInfoData;
import com.pelbevio.seller.request.BaseRequestResultListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DeliveryOrderInfoActivity extends Activity implements View.OnClickListener, CommonTitle.OnTitleIconClickListener {

    private CommonTitle title_bar;
    /**
     * setTextValue sets the label text of tv_1 to tv_3. tv_values1 to tv_values3 hold the order
     * number, the delivery time, and the deliverer's name with phone.
     */
    private TextView tv_1, tv_2, tv_3, tv_4, tv_type, tv_values1, tv_values2, tv_values3, tvConsignee, tvGoodsPhone,
            tvAddress, tvBuyerMessage, tvTotalMoney, tvFavMoney, tvDistributionMoney, tvEndMoney;

    /**
     * Comes in through the intent as a Serializable extra; every text field shown is filled from
     * it, not from the detail response.
     */
    private OrderInfo info;

    private NoScrollListView lv_product;

    private ProductAdapter pdAdapter;
    private RelativeLayout rel_bottom;
    private ScrollView mScrollView;
    private Button cancel, confirm;
    /**
     * Used both for the detail query and as the orderId parameter of deliver.
     */
    private String orderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderinfo);
        orderId = getIntent().getStringExtra("orderId");
        info = (OrderInfo) getIntent().getSerializableExtra("data");
        initView();
        pdAdapter = new ProductAdapter(DeliveryOrderInfoActivity.this);
        lv_product.setAdapter(pdAdapter);
        // Starts the scroll at the top so the header fields are in view.
        mScrollView.smoothScrollTo(0, 0);
        getOrderDetails(orderId);

    }
    /**
     * Runs only after a detail response that has data; until then the fields keep their layout
     * defaults and the bottom bar keeps the visibility the layout gives it.
     */
    private void setTextValue() {
        tv_type.setText(getString(R.string.already_send));
        tv_1.setText(R.string.ddbh);
        tv_2.setText(R.string.pssj);
        tv_3.setText(R.string.psy);

        rel_bottom.setVisibility(View.VISIBLE);
        confirm.setText(R.string.ljqs);
        confirm.setTextColor(getResources().getColor(R.color.main_red));
        confirm.setBackgroundResource(R.drawable.btn_grab_orders);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // The delivery time is in seconds since the epoch; an empty value leaves the field
        // unchanged.
        if (!TextUtils.isEmpty(info.getPsTime())) {
            String time = sdf.format(new Date(Long.parseLong(info.getPsTime()) * 1000));
            tv_values2.setText(time);
        }
        // Name and phone are joined with a tab.
        tv_values3.setText(info.getPspeople() + "\t" + info.getPsmobile());

        tv_values1.setText(info.getOrderId());
        tvConsignee.setText(info.getGoodsPeople());
        tvGoodsPhone.setText(info.getTel());
        tvAddress.setText(info.getAddress());
        tvBuyerMessage.setText(info.getBuyersMessage());
        // Each amount falls back to ￥0.00 when empty. The discount gets a leading minus, so "5.00"
        // shows as -￥5.00.
        if (TextUtils.isEmpty(info.getTotalAmount())) {
            tvTotalMoney.setText("￥0.00");
        } else {
            tvTotalMoney.setText("￥" + info.getTotalAmount());
        }
        if (TextUtils.isEmpty(info.getDiscountAmount())) {
            tvFavMoney.setText("-￥0.00");
        } else {
            tvFavMoney.setText("-￥" + info.getDiscountAmount());
        }
        if (TextUtils.isEmpty(info.getDistributionCharge())) {
            tvDistributionMoney.setText("￥0.00");
        } else {
            tvDistributionMoney.setText("￥" + info.getDistributionCharge());
        }
        if (TextUtils.isEmpty(info.getTotal())) {
            tvEndMoney.setText("￥0.00");
        } else {
            tvEndMoney.setText("￥" + info.getTotal());
        }
    }
    private void initView() {
        title_bar = (CommonTitle) findViewById(R.id.title_bar);
        title_bar.setTitle(R.string.orders_info);
        title_bar.enableLeftIcon();
        title_bar.setOnTitleIconClickListener(this);

        lv_product = (NoScrollListView) findViewById(R.id.lv_product);
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);

        tv_type = (TextView) findViewById(R.id.tv_type);
        rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);

        tv_values1 = (TextView) findViewById(R.id.tv_values1);
        tv_values2 = (TextView) findViewById(R.id.tv_values2);
        tv_values3 = (TextView) findViewById(R.id.tv_values3);
        tvConsignee = (TextView)findViewById(R.id.tvConsignee);
        tvGoodsPhone = (TextView)findViewById(R.id.tvGoodsPhone);
        tvAddress = (TextView)findViewById(R.id.tvAddress);
        tvBuyerMessage = (TextView)findViewById(R.id.tvBuyerMessage);
        tvTotalMoney = (TextView)findViewById(R.id.tvTotalMoney);
        tvFavMoney = (TextView)findViewById(R.id.tvFavMoney);
        tvDistributionMoney = (TextView)findViewById(R.id.tvDistributionMoney);
        tvEndMoney = (TextView)findViewById(R.id.tvEndMoney);

        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                deliver(orderId);
                break;
            case R.id.cancel:
                // Cancel has a click listener but no action.
                break;
        }
    }

    @Override
    public void onLeftIconClick(View v) {
        finish();
    }

    @Override
    public void onRightIconClick(View v) {

    }
    /*
     * 请求订单详情
     */
    private void getOrderDetails(String orderId) {
        // The order number is sent in the query string, and a GET request carries no form body.
        RequestManager.getRequest(DeliveryOrderInfoActivity.this).startRequest("https://203.0.113.10/jcwclient/order/detail"
                + "?orderNo=" + orderId, new BaseRequestResultListener(getApplicationContext(),
                        OrderInfoData.class, true) {
            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                OrderInfoData orderData = (OrderInfoData) requestResult;
                if (orderData.getData() != null) {
                    // Only the product list is taken from the response; the text fields still come
                    // from info.
                    pdAdapter.setData(orderData.getData().getCommoditylist());
                    setTextValue();
                }
                return true;
            }
            @Override
            public void onError(int errorCode, String des) {
                super.onError(errorCode, des);
            }
        },Request.Method.GET);
    }
    /**
     * Form body for deliver, with the order number sent under the key orderId.
     */
    private Map<String, String> getParametersMap(String orderId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId",orderId);
        return map;
    }
    private void deliver(final String orderNo) {
        RequestManager.getRequest(DeliveryOrderInfoActivity.this).startRequest("https://203.0.113.10/jcwclient/cust/deliver",getParametersMap(orderNo),
                new BaseRequestResultListener(getApplicationContext(), BaseEntity.class, true) {
            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                // The dialog appears only after the server accepts the request; errors go to the
                // base listener instead.
                final CommonDialogByBlack dialog = new CommonDialogByBlack(DeliveryOrderInfoActivity.this , "签收成功");
                dialog.show();
                final Timer mTimer = new Timer();
                // Close the dialog and leave the screen after two seconds
                mTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Runs on the Timer's thread after two seconds, and the one-shot timer is
                        // then cancelled to end that thread.
                        finish();
                        mTimer.cancel();
                    }

                }, 2000);
                return true;
            }
            @Override
            public void onError(int errorCode, String des) {
                super.onError(errorCode, des);
            }
        }, Request.Method.POST);
    }
}
