/*
 * Shows one product's details. The stock and store ids come from the intent, and a single GET
 * request fetches ProductDetailData. Its success callback loads the image and fills the title,
 * price, spec and sold-count views. The title bar's left icon closes the screen.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.mode.ProductDetailData;
import com.pelbevio.seller.request.BaseRequest;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.umeng.message.PushAgent;

public class ProductDetailsItem extends Activity implements CommonTitle.OnTitleIconClickListener {
	
	private ImageView iv_ProductDetail;
	private CommonTitle commonTitle;
	private TextView tvProductTitle;
	private TextView tvPrice;
	private TextView tvOldPrice;
	private TextView tvCount;
	private String stockid="";
	private String storeid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_manage_item);
		PushAgent.getInstance(this).onAppStart();
		stockid=getIntent().getStringExtra("stockid");
		storeid=getIntent().getStringExtra("storeid");
		
		tvProductTitle=(TextView) findViewById(R.id.tvProductTitle);
		tvPrice=(TextView) findViewById(R.id.tvPriceProductDetail);
		tvOldPrice=(TextView) findViewById(R.id.tvOldPrice);
		tvCount=(TextView) findViewById(R.id.tvCount);
		iv_ProductDetail=(ImageView) findViewById(R.id.iv_ProductDetail);
		commonTitle=(CommonTitle) findViewById(R.id.pditem_title);
		commonTitle.setTitle("商品详情");
		commonTitle.enableLeftIcon();
		commonTitle.setOnTitleIconClickListener(this);
		// Called last, after every view is found, because the success callback writes straight
		// into those fields.
		goodsDetail();
	}
	
	
	private void goodsDetail() {
		IBusinessRequest  request = RequestManager.getRequest(this);
		// The ids are placed into the query string as they are, and review=1 is always added; for
		// example stockid 7 and storeid 3 give ?stockid=7&storeid=3&review=1.
		request.startRequest("https://203.0.113.10/jcwclient/goods/detail"+"?stockid="+stockid+"&storeid="+storeid+"&review=1", 
				new BaseRequestResultListener(this, ProductDetailData.class) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						final ProductDetailData resultData = (ProductDetailData) requestResult;
						// Loads the image URL into the image view with the shared default image
						// options from BaseRequest.
						RequestManager.getImageRequest(ProductDetailsItem.this).startImageRequest(resultData.getData().getImg_url().toString(),
								iv_ProductDetail, BaseRequest.getDefaultImageOption(ProductDetailsItem.this));
						tvProductTitle.setText(resultData.getData().getName().toString());
						tvPrice.setText("￥"+resultData.getData().getDiscountprice().toString());
						// tvOldPrice is filled with the product's spec text, not with a price.
						tvOldPrice.setText(resultData.getData().getSpec().toString());
						// Joins the prefix, count and unit with no spaces: a count of 12 with unit
						// 件 shows 已售12件.
						tvCount.setText("已售"+resultData.getData().getCount()+resultData.getData().getUnit().toString());
						return false;
					}

					@Override
					public void onError(int errorCode, String des) {
						super.onError(errorCode, des);
					}
		});
		
	}


	@Override
	public void onLeftIconClick(View v) {
		this.finish();
	}

	@Override
	public void onRightIconClick(View v) {
		
	}

}
