/*
 * Product search screen with a recent-keyword history, kept as a JSON list in SharedPreferences
 * under "history_search", newest first and at most five entries. Submitting from the keyboard
 * hides the keyboard, clears focus, requests matching products, and moves the keyword to the front
 * of the history before saving it. Focus on the search box decides which panel shows: with focus,
 * the history scroll view appears and is reloaded from storage, and without focus, the product
 * list appears. Tapping a history row searches that keyword, and the clean button empties both the
 * in-memory and the stored history.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.R;
import com.pelbevio.seller.adapter.HistoryAdapter;
import com.pelbevio.seller.adapter.SearchProductAdapter;
import com.pelbevio.seller.base.view.NoScrollListView;
import com.pelbevio.seller.mode.ProductData;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;
import com.pelbevio.seller.utils.SharedPreferencesUtils;
import com.umeng.message.PushAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener {

    private HistoryAdapter hAdapter;
    private SearchProductAdapter spAdapter;
    private NoScrollListView lvHistory;
    private ListView lvProduct;
    private ScrollView svHistory;

    private ImageView ivBack;
    private EditText etSearchView;
    private TextView tvClean;

    /**
     * History shown by hAdapter, newest first. It is replaced from storage in onCreate and on each
     * focus gain, so rows match the stored order.
     */
    private List<String> searchList;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        PushAgent.getInstance(this).onAppStart();
        initView();
        gson = new Gson();
        searchList = new ArrayList<>();
        // Gson needs a TypeToken to rebuild a generic List<String> from the stored JSON.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getInstence().getString("history_search"))) {
            searchList = gson.fromJson(
                    SharedPreferencesUtils.getInstence().getString("history_search"), listType);
            hAdapter.setData(searchList);
            tvClean.setVisibility(View.VISIBLE);
        }
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Shown on every editor action, before the empty-text check.
                tvClean.setVisibility(View.VISIBLE);
                // IME_NULL covers an Enter key press that arrives without a search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    if (!TextUtils.isEmpty(etSearchView.getText().toString().trim())) {

                        if (etSearchView.isFocused()) {
                            // Losing focus makes the focus listener hide the history and show the
                            // product list.
                            etSearchView.clearFocus();
                        }
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        getProductData(etSearchView.getText().toString().trim());
                        // keep at most 5 entries, newest first
                        Collections.reverse(searchList);
                        // The reverse puts the list oldest first, so the append and remove(0)
                        // below act on the right ends. For example, with ["c","b","a"] and a
                        // search for "a": reversed gives ["a","b","c"], removing "a" gives
                        // ["b","c"], appending gives ["b","c","a"], and reversing back gives
                        // ["a","c","b"]. With five entries and a new keyword, remove(0) drops the
                        // oldest before the append.
                        for (int i = 0; i < searchList.size(); i++) {
                            if (searchList.get(i).equals(etSearchView.getText().toString().trim())) {
                                searchList.remove(i);
                            }
                        }
                        if (searchList.size() < 5) {
                            searchList.add(etSearchView.getText().toString().trim());
                        } else {
                            searchList.remove(0);
                            searchList.add(etSearchView.getText().toString().trim());
                        }
                        Collections.reverse(searchList);
                        // Saved on every search, so the history outlives the activity and the
                        // focus listener reloads this version.
                        SharedPreferencesUtils.getInstence().putString("history_search",
                                gson.toJson(searchList));
                        hAdapter.setData(searchList);
                    } else {
                        CommToast.showCenterMessage(R.string.please_input_keyword);
                    }
                }
                // Returning true consumes every editor action, including ones that start no
                // search.
                return true;
            }
        });
        etSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reloading from storage here picks up a clear or a search made since the last
                // focus.
                if (hasFocus) {
                    svHistory.setVisibility(View.VISIBLE);
                    lvProduct.setVisibility(View.GONE);
                    Type listType = new TypeToken<List<String>>() {
                    }.getType();
                    if (!TextUtils.isEmpty(
                            SharedPreferencesUtils.getInstence().getString("history_search"))) {
                        searchList = gson.fromJson(
                                SharedPreferencesUtils.getInstence().getString("history_search"), listType);
                        hAdapter.setData(searchList);
                    }
                } else {
                    svHistory.setVisibility(View.GONE);
                    lvProduct.setVisibility(View.VISIBLE);
                }
            }
        });
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one-to-one to searchList, which the history adapter was last given.
                getProductData(searchList.get(position));
                svHistory.setVisibility(View.GONE);
                lvProduct.setVisibility(View.VISIBLE);
                if (etSearchView.isFocused()) {
                    etSearchView.clearFocus();
                }
            }
        });
    }

    private void initView() {
        hAdapter = new HistoryAdapter(this);
        lvHistory = (NoScrollListView) findViewById(R.id.lvHistory);
        lvHistory.setAdapter(hAdapter);
        spAdapter = new SearchProductAdapter(this);
        lvProduct = (ListView) findViewById(R.id.lvProduct);
        lvProduct.setAdapter(spAdapter);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        etSearchView = (EditText) findViewById(R.id.etSearchView);
        // The focus listener is attached later in onCreate, so this first focus does not go
        // through it.
        etSearchView.requestFocus();
        tvClean = (TextView) findViewById(R.id.tvClean);
        tvClean.setOnClickListener(this);
        svHistory = (ScrollView) findViewById(R.id.svHistory);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvClean:
                // Clears the in-memory list, then removes the stored key so later loads in
                // onCreate or on focus find no history.
                searchList.clear();
                hAdapter.notifyDataSetChanged();
                SharedPreferencesUtils.getInstence().remove("history_search");
                tvClean.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void getProductData(String keyword) {
        try {
            // Percent-encodes the keyword as UTF-8 before it goes into the query string. Java
            // always supports UTF-8, so the catch does not run in practice.
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        IBusinessRequest request = RequestManager.getRequest(this);
        // Cookie headers from RequestManager are attached to this GET request.
        request.addHeads(RequestManager.getCookiesMap(this));
        request.startRequest("https://203.0.113.10/jcwclient/cust/searchgoodslist?keyword=" + keyword,
                new BaseRequestResultListener(SearchActivity.this, ProductData.class, true) {
                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        ProductData rData = (ProductData) requestResult;
                        // Results replace whatever the product adapter showed before.
                        spAdapter.setData(rData.getData());
                        return true;
                    }

                    @Override
                    public void onError(int errorCode, String des) {
                        super.onError(errorCode, des);
                    }
                }, Request.Method.GET);
    }

}
