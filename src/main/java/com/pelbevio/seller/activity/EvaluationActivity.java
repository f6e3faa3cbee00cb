/*
 * Shows the shop's evaluation summary. getEvaluation sends a GET, without adding cookie headers,
 * and fills in the shop name, phone, overall score as text and stars, the product, service and
 * on-time scores, and up to five single comments, each with its own star rating. Three tab rows
 * each have an indicator image; clicking a row colors its image and whitens the other two, and
 * nothing else on the screen changes. initView must run before getEvaluation, because the response
 * callback writes into the views it looks up.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.mode.EvaluationData;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.umeng.message.PushAgent;

public class EvaluationActivity extends Activity implements CommonTitle.OnTitleIconClickListener, View.OnClickListener {

    private CommonTitle titlebar;

    /**
     * tvProductPj shows shopScore, tvSendPj shows onTime and tvServicePj shows serviceAttitude
     * from the response.
     */
    private TextView tvProductPj;
    private TextView tvSendPj;
    private TextView tvServicePj;

    /**
     * tvTop and rbTop show the overall commentScore; tvOne to tvFive pair by order with rb_one to
     * rb_five as five comment rows.
     */
    private TextView tvTop;
    private RatingBar rbTop;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private TextView tvFour;
    private TextView tvFive;

    /**
     * Tab rows whose clicks move the highlight between iv_fir, iv_sec and iv_thir.
     */
    private LinearLayout lin_fir;
    private LinearLayout lin_sec;
    private LinearLayout lin_thir;

    private ImageView iv_fir;
    private ImageView iv_sec;
    private ImageView iv_thir;

    private TextView tvShopName;
    private TextView tvPhone;


    private RatingBar rb_one;
    private RatingBar rb_two;
    private RatingBar rb_three;
    private RatingBar rb_four;
    private RatingBar rb_five;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_evaluation);
        PushAgent.getInstance(this).onAppStart();
        initView();
        getEvaluation();
    }

    /**
     * Looks up every view and attaches the title and tab listeners; only the left title icon is
     * active.
     */
    private void initView() {
        titlebar = (CommonTitle) findViewById(R.id.evaluation_title_bar);
        titlebar.setTitle(R.string.evaluaion_title);
        titlebar.enableLeftIcon();
        // With the right icon disabled, onRightIconClick has nothing to do.
        titlebar.disableRightIcon();
        titlebar.setOnTitleIconClickListener(this);
        lin_fir = (LinearLayout) findViewById(R.id.line_fir);
        lin_sec = (LinearLayout) findViewById(R.id.line_sec);
        lin_thir = (LinearLayout) findViewById(R.id.line_thir);
        lin_fir.setOnClickListener(this);
        lin_sec.setOnClickListener(this);
        lin_thir.setOnClickListener(this);
        iv_fir = (ImageView) findViewById(R.id.iv_fir);
        iv_sec = (ImageView) findViewById(R.id.iv_sec);
        iv_thir = (ImageView) findViewById(R.id.iv_thir);

        tvTop = (TextView) findViewById(R.id.tvTop);
        tvShopName = (TextView) findViewById(R.id.tvShopName);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvProductPj = (TextView) findViewById(R.id.tvProductPj);
        tvServicePj = (TextView) findViewById(R.id.tvServicePj);
        tvSendPj = (TextView) findViewById(R.id.tvSendPj);

        rbTop = (RatingBar) findViewById(R.id.rbTop);
        rb_one = (RatingBar) findViewById(R.id.rb_one);
        rb_two = (RatingBar) findViewById(R.id.rb_two);
        rb_three = (RatingBar) findViewById(R.id.rb_three);
        rb_four = (RatingBar) findViewById(R.id.rb_four);
        rb_five = (RatingBar) findViewById(R.id.rb_five);

        tvOne = (TextView) findViewById(R.id.tvOne);
        tvTwo = (TextView) findViewById(R.id.tvTwo);
        tvThree = (TextView) findViewById(R.id.tvThree);
        tvFour = (TextView) findViewById(R.id.tvFour);
        tvFive = (TextView) findViewById(R.id.tvFive);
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
        // Exactly one indicator is colored after any tab click; for example, clicking line_sec
        // colors iv_sec and sets iv_fir and iv_thir to white.
        switch (v.getId()) {
            case R.id.line_fir:
                iv_fir.setBackgroundResource(R.color.star_color);
                iv_sec.setBackgroundResource(R.color.white);
                iv_thir.setBackgroundResource(R.color.white);
                break;
            case R.id.line_sec:
                iv_fir.setBackgroundResource(R.color.white);
                iv_sec.setBackgroundResource(R.color.star_color);
                iv_thir.setBackgroundResource(R.color.white);
                break;
            case R.id.line_thir:
                iv_fir.setBackgroundResource(R.color.white);
                iv_sec.setBackgroundResource(R.color.white);
                iv_thir.setBackgroundResource(R.color.star_color);
                break;
        }
    }

    /**
     * 获取评价信息
     */
    public void getEvaluation() {
        IBusinessRequest request = RequestManager.getRequest(this);
        request.startRequest("https://203.0.113.10/jcwclient/totalevaluation",
                new BaseRequestResultListener(this, EvaluationData.class, true) {

                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        EvaluationData edata = (EvaluationData) requestResult;
                        // With no data in the response, every view keeps its layout default.
                        if (edata.getData() != null) {
                            tvShopName.setText(edata.getData().getShopName());
                            tvTop.setText(edata.getData().getCommentScore());
                            // The same score string is shown as text and parsed for the stars, so
                            // it must be a decimal string; for example, "4.5" gives four and a
                            // half stars, while a non-numeric value makes parseFloat throw.
                            rbTop.setRating(Float.parseFloat(edata.getData().getCommentScore()));
                            tvPhone.setText(edata.getData().getPhoneNumber());

                            tvProductPj.setText(edata.getData().getShopScore());

                            // the shop may have fewer than five comments: fill only the rows there are
                            RatingBar[] ratings = {rb_one, rb_two, rb_three, rb_four, rb_five};
                            TextView[] comments = {tvOne, tvTwo, tvThree, tvFour, tvFive};
                            // The bound is the smaller of five and the comment count; for example,
                            // three comments fill rows 0 to 2, and rows 3 and 4 keep their layout
                            // defaults.
                            for (int i = 0; i < ratings.length && i < edata.getData().getCommentsPeople().size(); i++) {
                                // Each comment's own shopScore is parsed the same way as the
                                // overall score.
                                ratings[i].setRating(Float.parseFloat(edata.getData().getCommentsPeople().get(i).getShopScore()));
                                comments[i].setText(edata.getData().getCommentsPeople().get(i).getComments());
                            }

                            tvServicePj.setText(edata.getData().getServiceAttitude());
                            tvSendPj.setText(edata.getData().getOnTime());
                        }
                        return true;
                    }
                }
                , Request.Method.GET
        );


    }
}
