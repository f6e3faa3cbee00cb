/*
 * Shows the shop's delivery staff in a swipe list and lets the user delete one or open the add
 * screen. getDelivery sends a GET with the session cookies as headers and puts the returned list
 * into the adapter. Each row's swipe menu has one delete item: it sends a POST with that row's id
 * and removes the row from the adapter straight away, without waiting for the reply. The list is
 * fetched again in onCreate, on every restart, when the add screen returns RESULT_OK, and after a
 * failed delete. The adapter's list is the only copy of the rows, read and changed by every one of
 * these paths.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.adapter.DeliveryManageAdapter;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.mode.DeliveryData;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;
import com.zalsalor.swipemenu.SwipeMenu;
import com.zalsalor.swipemenu.SwipeMenuCreator;
import com.zalsalor.swipemenu.SwipeMenuItem;
import com.zalsalor.swipemenu.SwipeMenuListView;
import com.umeng.message.PushAgent;

/**
 * <p/>
 * 类描述：
 * <p/>
 *  配送员管理页面
 */
public class DeliveryManageActivity extends Activity implements CommonTitle
        .OnTitleIconClickListener, View.OnClickListener {

    /**
     * Swipe-enabled list; onCreate gives it its menu creator and menu click listener.
     */
    private SwipeMenuListView lv_dm;
    /**
     * Holds the rows shown: getDelivery replaces its list, and the delete handler reads ids from
     * it and removes rows from it.
     */
    private DeliveryManageAdapter dmAdapter;
    private CommonTitle title_bar;
    private LinearLayout linAddDelivery;


    /**
     * 生命周期方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_delivery_manage);
        PushAgent.getInstance(this).onAppStart();
        lv_dm = (SwipeMenuListView) findViewById(R.id.lv_delivery_manage);
        title_bar = (CommonTitle) findViewById(R.id.dm_title_bar);
        title_bar.enableLeftIcon();
        title_bar.setTitle(R.string.delivery_manage);
        title_bar.setOnTitleIconClickListener(this);
        // dmAdapter must be set before getDelivery runs, because the success callback writes
        // straight into it.
        dmAdapter = new DeliveryManageAdapter(this);
        lv_dm.setAdapter(dmAdapter);
        linAddDelivery = (LinearLayout) findViewById(R.id.linAddDelivery);
        linAddDelivery.setOnClickListener(this);
        // The fetch starts before the swipe menu is set up; the menu is configured on the list,
        // not on the data, so rows are not affected by this order.
        getDelivery();
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Called once per row menu and adds exactly one item, so that item is index 0 in the
            // click handler below.
            @Override
            public void create(SwipeMenu menu) {
                {
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            DeliveryManageActivity.this);
                    deleteItem
                            .setBackground(new ColorDrawable(getResources().getColor(R.color.btn_delete)));
                    deleteItem.setWidth(180);
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleSize(13);
                    deleteItem.setTitleColor(Color.WHITE);
                    // The delete item is the only entry, which is why the click switch handles
                    // only case 0.
                    menu.addMenuItem(deleteItem);
                }
            }
        };
        // set creator
        lv_dm.setMenuCreator(creator);


        lv_dm.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the item's place in the swipe menu, not the row; position picks the
                // row.
                switch (index) {
                    case 0:
                        // The id must be read before the row is removed; after removal, position
                        // points at the next row, or past the end when the last row was swiped.
                        deleteps(dmAdapter.getList().get(position).getId());
                        // The row leaves the list at once; the server reply comes later, through
                        // deleteps's listener.
                        dmAdapter.getList().remove(position);
                        dmAdapter.notifyDataSetChanged();
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Sends the delete as a POST with the id in the query string and the cookies as headers;
     * success only shows a toast, since the row is already gone.
     */
    protected void deleteps(String delieverid) {
        IBusinessRequest request = RequestManager.getRequest(this);
        request.addHeads
                (RequestManager.getCookiesMap(this));
        request.startRequest("https://203.0.113.10/jcwclient/cust/deleteps?delieverid=" + delieverid, new BaseRequestResultListener(this) {

            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                CommToast.showMessage("删除配送员成功!");
                return false;
            }

            @Override
            public void onError(int errorCode, String des) {
                super.onError(errorCode, des);
                // the row went at the swipe: show the list as it still is
                getDelivery();
            }
        }, Request.Method.POST);
    }

    /**
     * Coming back from any other screen reloads the list, so changes made elsewhere show up here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getDelivery();
    }

    @Override
    public void onLeftIconClick(View v) {
        finish();
    }

    @Override
    public void onRightIconClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linAddDelivery:
//                添加配送员
                Intent intent = new Intent(getApplicationContext() ,
                        AddDiliverymanActivity.class);
                // Request code 1 is not checked in onActivityResult, which reacts to resultCode
                // alone.
                startActivityForResult(intent,1);
                break;
        }
    }

    /**
     * Loads the full staff list with a GET and parses it as DeliveryData.
     */
    private void getDelivery() {
        IBusinessRequest request = RequestManager.getRequest(this);
        request.addHeads
                (RequestManager.getCookiesMap(this));
        request.startRequest
                (
                        "https://203.0.113.10/jcwclient/cust/searchps",
                        new BaseRequestResultListener(getApplicationContext(),
                                DeliveryData.class, true) {

                            @Override
                            public boolean onRequestSuccess(IRequestResult requestResult) {
                                DeliveryData resultData = (DeliveryData)
                                        requestResult;
                                // If the response carries no list, the rows already shown stay as
                                // they are, not cleared.
                                if (resultData.getData() != null) {
                                    dmAdapter.setList(resultData .getData());
                                }
                                return true;
                            }


                            @Override
                            public void onError(int errorCode, String des) {
                                super.onError(errorCode, des);
                            }
                        }, Request.Method.GET
                );



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; backing out of the add screen leaves the list unchanged.
        if(resultCode == RESULT_OK){
            getDelivery();
        }
    }
}
