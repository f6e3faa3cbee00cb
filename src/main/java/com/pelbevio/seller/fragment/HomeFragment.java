/*
 * The workbench tab. Its layout shows the seller's shop name, image, counts and turnover figures,
 * and each onResume fetches the seller detail endpoint with the stored cookies. The success
 * callback saves the shop name, image address and withdrawable cash to SharedPreferences under
 * ConstantUtils keys. It then fills the text views and loads the shop image into ivImage with
 * round options. Clicks on the grab-order area, the three turnover rows and the evaluation row
 * open other activities. The turnover rows share one activity and differ only by a type extra.
 */
package com.pelbevio.seller.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.activity.DistributionActivity;
import com.pelbevio.seller.activity.EvaluationActivity;
import com.pelbevio.seller.activity.GrabOrderActivity;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.constant.ConstantUrl;
import com.pelbevio.seller.constant.ConstantUtils;
import com.pelbevio.seller.mode.SellerData;
import com.pelbevio.seller.request.BaseRequest;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout llGrabOrder;

    private TextView tvGrabOrder;

    private TextView tvGrabOrderCount;

    private TextView tvFavoriteCount;

    private TextView tvEvaluate;

    private TextView tvProductCount;

    private TextView tvDName;
    private TextView tvGetOrder;
    private TextView tvYesterdayMoney;
    private TextView tvTodayMoney;
    private TextView tvWithdrawMoney;
    private TextView tvWeekMoney;
    private boolean IsOff = true;
    private Button btState;
    private ImageView ivImage;
    private LinearLayout ll_yestoday_turnover, ll_today_turnover,
            ll_week_turnover;
    /**
     * Starts as "1" and is the status value loadLocalData uses to build its cache lookup key.
     */
    private String status = "1";
    private LinearLayout llevaluation;
    /**
     * Holds the grab count from the last successful detail response and stays empty until one
     * arrives.
     */
    private String grabOrderCount = "";
    private MediaPlayer mPlayer = null;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because BaseFragment adds the returned view to its own root
        // itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        initView(view);
        return view;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so the showing flag and page-start report are already set.
        // Because it refetches on every resume, returning to this tab refreshes the figures.
        getSellerData();
    }

    private void initView(View view) {

        // The request callback writes into these fields, so they must be set before getSellerData
        // runs. onResume ensures this, because createContentView has already run by then.
        btState = (Button) view.findViewById(R.id.btState);
        btState.setOnClickListener(this);

        llGrabOrder = (LinearLayout) view.findViewById(R.id.llGrabOrder);
        llGrabOrder.setOnClickListener(this);
        llevaluation = (LinearLayout) view.findViewById(R.id.ll_evaluation);
        llevaluation.setOnClickListener(this);
        tvGrabOrder = (TextView) view.findViewById(R.id.tvGrabOrder);
        tvGrabOrderCount = (TextView) view.findViewById(R.id.tvGrabOrderCount);
        tvDName = (TextView) view.findViewById(R.id.tvDName);
        tvFavoriteCount = (TextView) view.findViewById(R.id.tvFavoriteCount);
        tvProductCount = (TextView) view.findViewById(R.id.tvProductCount);
        tvEvaluate = (TextView) view.findViewById(R.id.tvEvaluate);
        tvGetOrder = (TextView) view.findViewById(R.id.tvGetOrder);
        tvYesterdayMoney = (TextView) view.findViewById(R.id.tvYesterdayMoney);
        tvTodayMoney = (TextView) view.findViewById(R.id.tvTodayMoney);
        tvWithdrawMoney = (TextView) view.findViewById(R.id.tvWithdrawMoney);
        tvWeekMoney = (TextView) view.findViewById(R.id.tvWeekMoney);
        ivImage = (ImageView) view.findViewById(R.id.ivImage);
        // This id, spelled ll_yestoady_turnover, must match the case label in onClick, or clicks
        // on the row do nothing.
        ll_yestoday_turnover = (LinearLayout) view
                .findViewById(R.id.ll_yestoady_turnover);
        ll_today_turnover = (LinearLayout) view
                .findViewById(R.id.ll_today_turnover);
        ll_week_turnover = (LinearLayout) view
                .findViewById(R.id.ll_week_turnover);
        ll_yestoday_turnover.setOnClickListener(this);
        ll_today_turnover.setOnClickListener(this);
        ll_week_turnover.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids with no case fall to default and are ignored.
        switch (v.getId()) {
            /**
             * 跳转到抢单大厅
             */
            case R.id.llGrabOrder:
                startActivity(new Intent(getActivity(), GrabOrderActivity.class));
                break;

            // All three turnover rows open DistributionActivity. Only the "type" extra (yestoday,
            // today or week) tells them apart, so the receiver must check these exact strings.
            case R.id.ll_yestoady_turnover:
                Intent intent2 = new Intent(getActivity(), DistributionActivity.class);
                intent2.putExtra("type", "yestoday");
                startActivity(intent2);
                break;

            case R.id.ll_today_turnover:
                Intent intent1 = new Intent(getActivity(), DistributionActivity.class);
                intent1.putExtra("type", "today");
                startActivity(intent1);
                break;

            case R.id.ll_week_turnover:
                Intent intent3 = new Intent(getActivity(), DistributionActivity.class);
                intent3.putExtra("type", "week");
                startActivity(intent3);
                break;

            case R.id.ll_evaluation:
                startActivity(new Intent(getActivity(), EvaluationActivity.class));
                break;
            default:
                break;

        }
    }

    @Override
    public void setParams(Map<?, ?> params) {

    }

    @Override
    public void recycle() {

    }

    private void getSellerData() {
        // The stored cookies are added as request headers, so the detail request carries the same
        // cookies as earlier calls.
        IBusinessRequest request = RequestManager.getRequest(getActivity());

        request.addHeads(RequestManager.getCookiesMap(getActivity()));

        // The listener is given SellerData.class, which is why the result handed to
        // onRequestSuccess can be cast to SellerData.
        request.startRequest(ConstantUrl.DETAIL,
                new BaseRequestResultListener(getActivity(),
                        SellerData.class) {

                    @Override
                    public boolean onRequestSuccess(
                            IRequestResult requestResult) {

                        SellerData sellerinfo = (SellerData) requestResult;
                        if (sellerinfo != null) {
                            // These three values are saved before the views are filled, under the
                            // ConstantUtils keys, so they stay available after this view is gone.
                            SharedPreferencesUtils.getInstence().putString(ConstantUtils.SHOP_NAME,sellerinfo.getData().getShopName());
                            SharedPreferencesUtils.getInstence().putString(ConstantUtils.IMG_URL,sellerinfo.getData().getImgurl());
                            SharedPreferencesUtils.getInstence().putString(ConstantUtils.CAN_WITHDRAW_MONEY,sellerinfo.getData().getCashNumber());

                            tvDName.setText(sellerinfo.getData().getShopName());
                            tvFavoriteCount.setText(sellerinfo.getData()
                                    .getCollectionPerson());
                            tvProductCount.setText(sellerinfo.getData()
                                    .getGoodsNumber());
                            tvEvaluate.setText(sellerinfo.getData()
                                    .getEvaluation());
                            // Keeps the count in a field as well as showing it in
                            // tvGrabOrderCount.
                            grabOrderCount = sellerinfo.getData()
                                    .getGrabNumber();
                            tvGrabOrderCount.setText(sellerinfo.getData()
                                    .getGrabNumber());
                            tvGetOrder.setText(sellerinfo.getData()
                                    .getOrderNumbe());
                            tvYesterdayMoney.setText(sellerinfo.getData()
                                    .getYesterdayNumber());
                            tvTodayMoney.setText(sellerinfo.getData()
                                    .getTodayNumber());
                            // Shows the same cash value that was just stored under
                            // CAN_WITHDRAW_MONEY.
                            tvWithdrawMoney.setText(sellerinfo.getData()
                                    .getCashNumber());
                            tvWeekMoney.setText(sellerinfo.getData()
                                    .getWeekNumber());
                            // Loads the shop image address into ivImage using the round-image
                            // options built by BaseRequest.
                            RequestManager
                                    .getImageRequest(getActivity())
                                    .startImageRequest(
                                            sellerinfo.getData().getImgurl(),
                                            ivImage, BaseRequest.getRoundImageOption(getActivity()));

                        }
                        // Returns true both when the data was shown and when the result was null.
                        return true;
                    }

                    @Override
                    public void onError(int errorCode, String des) {
                        // Errors get only the base listener's handling, and the views keep
                        // whatever values they showed before.
                        super.onError(errorCode, des);
                    }
                }, Request.Method.GET);
    }

    /**
     * 封装请求参数
     *
     * @param status
     * @param mobile
     * @return
     */
    private Map<String, String> getParametersMap(String status, String mobile) {
        // Builds a new map on each call with exactly two entries, status and mobile. Its content
        // forms part of the cache lookup key in loadLocalData.
        Map<String, String> map = new HashMap<String, String>();
        map.put("status", status);
        map.put("mobile", mobile);
        return map;

    }

    public void loadLocalData() {
        // Looks up the cached DETAIL response keyed by these parameters, using the current status,
        // which starts as "1".
        Map<String, String> requestContent = getParametersMap(status, "123");
        IRequestResult requestResult = RequestManager.getCacheEntity(
                ConstantUrl.DETAIL, requestContent, SellerData.class);
        // The cast happens only when the cache returned a SellerData; instanceof also rejects
        // null.
        if (requestResult != null && requestResult instanceof SellerData) {
            SellerData data = (SellerData) requestResult;
        }
    }

}
