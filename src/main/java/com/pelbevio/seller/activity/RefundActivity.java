/*
 * Shows a paged, pull-to-refresh list of orders fetched with orderStatus=3, and opens order
 * details for rows whose status is "3". Pulling down reloads page 1 and replaces the list, while
 * pulling up advances the pageNum field and appends the next page. The field records the last page
 * asked for, and the request callback rolls it back when a later page fails. One RefundAdapter is
 * created on the first successful response and then reused, fed the same orderList that item
 * clicks read from.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.R;
import com.pelbevio.seller.adapter.RefundAdapter;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.mode.OrderDataone;
import com.pelbevio.seller.mode.OrderInfoone;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class RefundActivity extends Activity
        implements CommonTitle.OnTitleIconClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private CommonTitle title_bar;
    private PullToRefreshListView refund_lv;
    private RefundAdapter rAdapter;

    /**
     * Last page requested, counting from 1. It is reset to 1 on pull-down and moved back by one
     * when a later page fails.
     */
    private int pageNum = 1;
    Boolean Kong = true;

    /**
     * Rows behind the adapter and indexed by item clicks. Page 1 replaces this list and later
     * pages extend it.
     */
    private List<OrderInfoone> orderList = new ArrayList<OrderInfoone>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        PushAgent.getInstance(this).onAppStart();
        getOrder(1);
        initView();
    }

    private void initView() {

        title_bar = (CommonTitle) findViewById(R.id.title_bar);
        title_bar.setTitle(R.string.refund_order);
        title_bar.enableLeftIcon();
        title_bar.setOnTitleIconClickListener(this);
        title_bar.disableRightIcon();

        refund_lv = (PullToRefreshListView) findViewById(R.id.refund_lv);

        // BOTH turns on the pull-down and pull-up gestures, and both are routed to this activity's
        // OnRefreshListener2 methods.
        refund_lv.setMode(PullToRefreshBase.Mode.BOTH);
        refund_lv.setOnRefreshListener(this);
        refund_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // the pull-to-refresh header takes position 0
                if ("3".equals(orderList.get(position - 1).getStatus())) {
                    // Only rows with status "3" open details, passing type "3" and that row's
                    // order number. Taps on any other row do nothing.
                    startActivity(new Intent(RefundActivity.this, OrderInfoActivity.class).putExtra("type", "3")
                            .putExtra("orderNo", orderList.get(position - 1).getOrderNo()));
                }
            }
        });
    }

    @Override
    public void onLeftIconClick(View v) {
        finish();
    }

    @Override
    public void onRightIconClick(View v) {
    }

    /**
     * The parameter shadows the pageNum field, so the callbacks see the page this request was for.
     * The rollback in onError must therefore write the field through RefundActivity.this.
     */
    private void getOrder(final int pageNum) {

        IBusinessRequest request = RequestManager.getRequest(this);
        request.addHeads(RequestManager.getCookiesMap(this));
        request.startRequest("https://203.0.113.10/jcwclient/cust/goodsorder?orderStatus=3&pageNum=" + pageNum,
                new BaseRequestResultListener(RefundActivity.this,
                        OrderDataone.class, true) {
                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {

                        OrderDataone orderData = (OrderDataone) requestResult;
                        if (orderData.getData() != null) {
                            if (pageNum == 1) {
                                // Page 1 takes the response list itself, and later pages are
                                // appended to it, so list positions keep matching what the adapter
                                // shows.
                                orderList = orderData.getData();
                            } else {
                                orderList.addAll(orderData.getData());
                            }

                            // one adapter for all pages, so that loading more keeps the list where it is
                            if (rAdapter == null) {
                                rAdapter = new RefundAdapter(RefundActivity.this);
                                refund_lv.setAdapter(rAdapter);
                            }
                            rAdapter.setList(orderList);
                        }

                        // Runs even when the response carried no data, so an adapter that already
                        // exists is refreshed either way.
                        if (rAdapter != null) {
                            rAdapter.notifyDataSetChanged();
                        }
                        // Stops the refresh indicator. onError does the same, so neither gesture
                        // is left spinning.
                        refund_lv.onRefreshComplete();
                        return true;
                    }

                    @Override
                    public void onError(int errorCode, String des) {
                        super.onError(errorCode, des);
                        refund_lv.onRefreshComplete();
                        // the page that failed is asked for again on the next pull
                        if (pageNum > 1) {
                            // For example, pulling up from page 2 requests page 3. If that fails
                            // the field goes back to 2, and the next pull-up increments it to 3
                            // again.
                            RefundActivity.this.pageNum = pageNum - 1;
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        getOrder(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increment: the field is advanced before the request goes out, for example from 1 to
        // 2 on the first pull-up.
        getOrder(++pageNum);
    }

}
