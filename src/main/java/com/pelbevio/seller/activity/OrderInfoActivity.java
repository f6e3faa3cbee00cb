/*
 * Shows one order to the seller and runs the next status step on it. onCreate reads the status
 * code ("type"), order number and turnover flag from the launching intent and binds the views. It
 * then calls getOrderDetails, and only that request's success callback fills orderInfo, the
 * product list and the labels. The confirm button branches on current: 0 grabs the order, 1 goes
 * through getDelivery, and 2 and 3 post to the deliver endpoint. Cancel on status 3 opens a
 * refusal dialog. A successful step either relabels the page in place (3 becomes 5 or 6) or shows
 * a message and returns to MainActivity after two seconds.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.adapter.ProductAdapter;
import com.pelbevio.seller.base.view.CommonDialogByBlack;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.base.view.CommonTitle.OnTitleIconClickListener;
import com.pelbevio.seller.base.view.NoScrollListView;
import com.pelbevio.seller.mode.BaseEntity;
import com.pelbevio.seller.mode.DeliveryData;
import com.pelbevio.seller.mode.DeliveryInfo;
import com.pelbevio.seller.mode.OrderDetails;
import com.pelbevio.seller.mode.OrderInfoData;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OrderInfoActivity extends Activity implements OnClickListener,OnTitleIconClickListener{
	/**
	 * tv_1 to tv_3 are captions whose text depends on the status; tv_values1 to tv_values3 hold
	 * the matching values.
	 */
	private TextView tvConsignee,tvGoodsPhone,tvAddress,tvBuyerMessage,tvTotalMoney,tvFavMoney,tvDistributionMoney,tvEndMoney,
	tv_type,tv_1,tv_2,tv_3,tv_4,tv_values1,tv_values2,tv_values3;
	private RelativeLayout rel_bottom;
	private NoScrollListView lv_product;
	private ProductAdapter pdAdapter;
	private Button cancel,confirm;
	/**
	 * current holds the status as a string "0" to "6" and is rewritten to "5" or "6" after a
	 * refund action; orderNo is sent with every request.
	 */
	private String current,orderNo;
	/**
	 * When this is "1", initView hides the confirm button.
	 */
	String turnover;
	/**
	 * Stays null until getOrderDetails succeeds with data; setTextValue and getDelivery both read
	 * it.
	 */
	private OrderDetails orderInfo;
	private CommonTitle title_bar;//标题栏
	private ScrollView mScrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderinfo);
		 PushAgent.getInstance(this).onAppStart(); 
		 current=this.getIntent().getStringExtra("type");
		 orderNo=this.getIntent().getStringExtra("orderNo");
		 turnover=this.getIntent().getStringExtra("turnover");
		 initView();
		 pdAdapter=new ProductAdapter(this);
		 lv_product.setAdapter(pdAdapter);
		 // Starts the page at its top before any details arrive.
		 mScrollView.smoothScrollTo(0, 0);
		 // Runs asynchronously, so the labels keep their layout text until the reply comes.
		 getOrderDetails(orderNo);
	}
	/**
	 * Called only from the details success callback, so orderInfo is non-null here. Statuses 0 to
	 * 2 show the bottom bar and restyle confirm. Status 3 only shows the bar and keeps the layout
	 * captions. Statuses 4 to 6 hide the bar, and 5 and 6 also relabel tv_4 for the refunded or
	 * unrefunded amount.
	 */
	private void setTextValue() {
		//我的订单界面传递过来的不同的参数则显示不同的状态
		if("0".equals(current)){
			tv_type.setText(getString(R.string.hava_pay));
			tv_1.setText(R.string.ddbh);
			tv_2.setText(R.string.xdsj);
			tv_3.setText(R.string.fksj);
			rel_bottom.setVisibility(View.VISIBLE);
			confirm.setText(R.string.ljqd);
			confirm.setTextColor(getResources().getColor(R.color.main_red));
			confirm.setBackgroundResource(R.drawable.btn_grab_orders);
			
		}
		
		if("1".equals(current)){
			tv_type.setText(getString(R.string.wait_picking));
			tv_1.setText(R.string.ddbh);
			tv_2.setText(R.string.xdsj);
			tv_3.setText(R.string.fksj);
			rel_bottom.setVisibility(View.VISIBLE);
			confirm.setText(R.string.ljph);
			confirm.setTextColor(getResources().getColor(R.color.main_red));
			confirm.setBackgroundResource(R.drawable.btn_grab_orders);
		}
		
		if("2".equals(current)){
			tv_type.setText(getString(R.string.already_send));
			tv_1.setText(R.string.ddbh);
			tv_2.setText(R.string.pssj);
			tv_3.setText(R.string.psy);
			rel_bottom.setVisibility(View.VISIBLE);
			confirm.setText(R.string.ljqs);
			confirm.setTextColor(getResources().getColor(R.color.main_red));
			confirm.setBackgroundResource(R.drawable.btn_grab_orders);
			
		}
		
		if("3".equals(current)){
			rel_bottom.setVisibility(View.VISIBLE);
		}
		if("4".equals(current)){
			tv_type.setText(getString(R.string.successful_trade));
			tv_1.setText(R.string.ddbh);
			tv_2.setText(R.string.xdsj);
			tv_3.setText(R.string.psy);
			rel_bottom.setVisibility(View.GONE);
		}
		if("5".equals(current)){
			tv_type.setText(getString(R.string.refund_success));
			tv_1.setText(R.string.ddbh);
			tv_2.setText(R.string.sqsj);
			tv_3.setText(R.string.psy);
			tv_4.setText("已退款金额");
			rel_bottom.setVisibility(View.GONE);
		}
		if("6".equals(current)){
			tv_type.setText(getString(R.string.refuse_refund));
			tv_1.setText(R.string.ddbh);
			tv_2.setText(R.string.sqsj);
			tv_3.setText(R.string.psy);
			tv_4.setText("未退款金额");
			rel_bottom.setVisibility(View.GONE);
		}
		
		// Only statuses 0, 1 and 4 fill the second and third values; every other status leaves
		// them as the layout set them.
		if("1".equals(current)||"0".equals(current)){
			tv_values2.setText(orderInfo.getDateTime());//下单时间
			if(!TextUtils.isEmpty(orderInfo.getPayTime())){
				tv_values3.setText(orderInfo.getPayTime());
			}else{
				tv_values3.setText("无");
			}
			
		}
		if("4".equals(current)){
			tv_values2.setText(orderInfo.getDateTime());//下单时间
			// Either courier field being non-empty is enough. For example, name "A" with an empty
			// phone shows "A" followed by a tab.
			if(!TextUtils.isEmpty(orderInfo.getCourierName()) || !TextUtils.isEmpty(orderInfo.getCourierPhone())){
				tv_values3.setText(orderInfo.getCourierName()+"\t"+orderInfo.getCourierPhone());
				
			}else{
				tv_values3.setText("无");
			}
		}
		if("5".equals(current)){
			
		}
		if("6".equals(current)){
			
		}
		tv_values1.setText(orderInfo.getDigitalnumber());
		tvConsignee.setText(orderInfo.getContactperson());
		tvGoodsPhone.setText(orderInfo.getPhonenumber());
		tvAddress.setText(orderInfo.getDetailedAddress());
		// Discount, freight and paid amounts fall back to "￥0.00" when empty; the total has no
		// fallback.
		String money="0.00";
		//优惠金额
		if(TextUtils.isEmpty(orderInfo.getDiscamt()))
		tvFavMoney.setText("￥"+money);
		else
		tvFavMoney.setText("￥"+orderInfo.getDiscamt());
		//合计金额
		tvTotalMoney.setText("￥"+orderInfo.getAllgoodsmoney());
		//配送费
		if(TextUtils.isEmpty(orderInfo.getfFreightamount()))
			tvDistributionMoney.setText("￥"+money);
		else
			tvDistributionMoney.setText("￥"+orderInfo.getfFreightamount());
		//支付金额
		if(TextUtils.isEmpty(orderInfo.getRealpaymentamount()))
			tvEndMoney.setText("￥"+money);
		else
			tvEndMoney.setText("￥"+orderInfo.getRealpaymentamount());
	}
	/**
	 * Must run before setTextValue, because that method writes into every view bound here. Only
	 * confirm is hidden by the turnover flag; cancel is always wired.
	 */
	private void initView() {
		title_bar=(CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(R.string.orders_info);
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);
		lv_product=(NoScrollListView) findViewById(R.id.lv_product);
		mScrollView=(ScrollView) findViewById(R.id.mScrollView);
		//tv_type显示订单的状态
		
		tv_type=(TextView) findViewById(R.id.tv_type);
		rel_bottom=(RelativeLayout) findViewById(R.id.rel_bottom);
		tv_1=(TextView) findViewById(R.id.tv_1);
		tv_2=(TextView) findViewById(R.id.tv_2);
		tv_3=(TextView) findViewById(R.id.tv_3);
		tv_4=(TextView) findViewById(R.id.tv_4);
		//tv_values1显示订单内容的订单编号
		tv_values1=(TextView) findViewById(R.id.tv_values1);
		//tv_values2显示订单内容的下单时间
		tv_values2=(TextView) findViewById(R.id.tv_values2);
		//tv_values3显示订单内容的付款时间
		tv_values3=(TextView) findViewById(R.id.tv_values3);
		//tvConsignee收货人姓名
		tvConsignee=(TextView) findViewById(R.id.tvConsignee);
		//tvGoodsPhone 收货人电话
		tvGoodsPhone=(TextView) findViewById(R.id.tvGoodsPhone);
		//tvAddress收货人地址
		tvAddress=(TextView) findViewById(R.id.tvAddress);
		//买家留言
		tvBuyerMessage=(TextView) findViewById(R.id.tvBuyerMessage);
		//订单合计
		tvTotalMoney=(TextView) findViewById(R.id.tvTotalMoney);
		//优惠金额
		tvFavMoney=(TextView) findViewById(R.id.tvFavMoney);
		// 配送费用
		tvDistributionMoney=(TextView) findViewById(R.id.tvDistributionMoney);
		//最终支付金额
		tvEndMoney=(TextView) findViewById(R.id.tvEndMoney);
		cancel=(Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		confirm=(Button) findViewById(R.id.confirm);
		if("1".equals(turnover)){
			confirm.setVisibility(View.GONE);
		}else{
			confirm.setVisibility(View.VISIBLE);
			
		}
		confirm.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			if("0".equals(current)){
				Grab();
			}
			// picking needs the order's details: nothing to do until they have come
			if("1".equals(current) && orderInfo != null){
				getDelivery();
			}
			// Statuses 2 and 3 post to the same endpoint. msg is shown only for status 2, because
			// status 3's success relabels the page instead.
			if("2".equals(current)){
				deliver(orderNo, "签收成功");
			}
			if("3".equals(current)){
				deliver(orderNo, "");
			}
			break;
		case R.id.cancel:
			// Cancel does nothing except in status 3, where it asks for a refusal reason.
			if("3".equals(current)){
				final Dialog dialog = new Dialog(this,R.style.version_dialog);
				View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_red_envelope, null);
				TextView cancel = (TextView) view.findViewById(R.id.cancel);
				TextView confirm = (TextView) view.findViewById(R.id.confirm);
				final EditText text=(EditText) view.findViewById(R.id.etContent);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				confirm.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//拒绝退款
						Map<String, String> map = new HashMap<String, String>();
						map.put("orderNo", orderNo);
						map.put("content", text.getText().toString());
						RequestManager
						.getRequest(OrderInfoActivity.this.getApplicationContext()).startRequest(
								"https://203.0.113.10/jcwclient/cust/deliver", map,
								new BaseRequestResultListener(
										OrderInfoActivity.this
												.getApplicationContext(),
										BaseEntity.class, true) {
		
									@Override
									public boolean onRequestSuccess(
											IRequestResult requestResult)
									{
										dialog.dismiss();
										// Marks the order as refused so the page matches without
										// reloading details.
										current="6";
										tv_type.setText(getString(R.string.refuse_refund));
										tv_1.setText(R.string.ddbh);
										tv_2.setText(R.string.sqsj);
										tv_3.setText(R.string.psy);
										tv_4.setText("未退款金额");
										rel_bottom.setVisibility(View.GONE);
										// Posted so the scroll runs after the layout has changed
										// from hiding the bottom bar.
										mScrollView.post(new Runnable() {
										    @Override
										    public void run() {
										    	mScrollView.smoothScrollTo(0, 0);
										    }
										});

										return true;
									}
		
									@Override
									public void onError(int errorCode,
											String des) {
										super.onError(errorCode, des);
		
									}
								});
					}
				});
				
				dialog.setContentView(view);
				Window dialogWindow=dialog.getWindow();
				WindowManager.LayoutParams lp=dialogWindow.getAttributes();
				lp.gravity=Gravity.CENTER_HORIZONTAL;
				WindowManager m = getWindowManager();
				Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
				// For example, a display 1080 pixels wide gives 712, since 712.8 is truncated by
				// the int cast.
				lp.width = (int) (d.getWidth() * 0.66); // 宽度设置为屏幕的0.66
				dialogWindow.setAttributes(lp);
				// The dialog closes only through its own two buttons.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sends a GET with the session cookies. On success it shows a message, and 2000 ms later a
	 * Timer task dismisses it and opens MainActivity with CLEAR_TOP and the extra "intent" set to
	 * 1.
	 */
	private void Grab() {
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest("https://203.0.113.10/jcwclient/cust/merchantgradorder?orderNo="+orderNo, new BaseRequestResultListener(this,
				BaseEntity.class, true) {

			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				final CommonDialogByBlack dialog=new CommonDialogByBlack(OrderInfoActivity.this,"恭喜你，抢单成功！");
				dialog.show();
				final Timer mTimer=new Timer();
							mTimer.schedule(new TimerTask() {

								@Override
								public void run() {
									dialog.dismiss();
									Intent intent=new Intent(OrderInfoActivity.this,MainActivity.class);
									//如果要销毁掉其他的activity则在intent中设置
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									//抢单成功回到主界面
									intent.putExtra("intent", 1);
									startActivity(intent);
									// Cancelling ends the Timer's background thread once the
									// single task has run.
									mTimer.cancel();
								}
							}, 2000);
				return true;
			}
		});
	}

	@Override
	public void onLeftIconClick(View v) {
		// The back icon closes this screen.
		finish();
		
	}
	@Override
	public void onRightIconClick(View v) {
		
	}

	/**
	 * Sends a GET with the session cookies. If the reply's data is null, orderInfo stays null, the
	 * page stays unfilled, and status-1 confirm clicks are ignored.
	 */
	private void getOrderDetails(String orderNo){
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest("https://203.0.113.10/jcwclient/order/detail?orderNo="+orderNo, new BaseRequestResultListener(this,
				OrderInfoData.class, true) {

			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				OrderInfoData orderData = (OrderInfoData)requestResult;
				if(orderData.getData()!=null){
					orderInfo=orderData.getData();
					// The product list is set before the labels.
					pdAdapter.setData(orderInfo.getCommoditylist());//list数组的值被绑定在适配器中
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
	 * Builds the form body with orderNo as its one entry.
	 */
	private Map<String, String> getParametersMap(String orderNo){
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderNo", orderNo);
		return map;
	}
	

	//修改订单状态接口
	private void deliver(String orderNo,final String msg){
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest("https://203.0.113.10/jcwclient/cust/deliver", getParametersMap(orderNo), new BaseRequestResultListener(getApplicationContext(),BaseEntity.class,true) {
			
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				if("3".equals(current)){
					current="5";
					tv_type.setText(getString(R.string.refund_success));
					tv_1.setText(R.string.ddbh);
					tv_2.setText(R.string.sqsj);
					tv_3.setText(R.string.psy);
					tv_4.setText("已退款金额");
					rel_bottom.setVisibility(View.GONE);
					mScrollView.post(new Runnable() {
					    @Override
					    public void run() {
					    	mScrollView.smoothScrollTo(0, 0);
					    }
					});
				}else{
					final CommonDialogByBlack dialog = new CommonDialogByBlack(OrderInfoActivity.this,msg);
					dialog.show();
					final Timer mTimer=new Timer();
								mTimer.schedule(new TimerTask() {
			
									@Override
									public void run() {
										dialog.dismiss();
										Intent intent=new Intent(OrderInfoActivity.this,MainActivity.class);
										//如果要销毁掉其他的activity则在intent中设置
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("intent", 1);
										startActivity(intent);
										mTimer.cancel();
									}
								}, 2000);
				}
				
				return true;
				}

			@Override
			public void onError(int errorCode, String des) {
				super.onError(errorCode, des);
				
			}
		},Request.Method.POST);
		
	}
	
	List<DeliveryInfo> list;
	
	/**
	 * Relies on the onClick guard for a non-null orderInfo. A delivery flag of "1" fetches the
	 * courier list and opens ChooseMarkiActivity; any other value goes straight to the
	 * one-argument deliver.
	 */
	private void getDelivery(){
		
		//订单是否需要配送
		if(orderInfo.getDelivery().equals("1")){
				IBusinessRequest request = RequestManager.getRequest(this);
				request.addHeads(RequestManager.getCookiesMap(this));
				request.startRequest("https://203.0.113.10/jcwclient/cust/searchps", new BaseRequestResultListener(this,
						DeliveryData.class, true) {
							@Override
							public boolean onRequestSuccess(IRequestResult requestResult) {		
								final DeliveryData resultData = (DeliveryData)requestResult;
								// The list is passed as a Serializable extra. The "orderNo" extra
								// carries the order's digital number from the details, not the
								// intent's orderNo.
								startActivity(new Intent(OrderInfoActivity.this, ChooseMarkiActivity.class).putExtra("data", (Serializable) resultData.getData())
										.putExtra("orderNo",orderInfo.getDigitalnumber()));
								return true;
							}


							@Override
							public void onError(int errorCode, String des) {
								super.onError(errorCode, des);
								
							}
						},Request.Method.GET);
		}else{
			// Calls the one-argument overload (mall send), not the status-changing deliver(String,
			// String).
			deliver(orderNo);
		}
	}
	
	/**
	 * Posts with cookies, with the order number in the query string; success shows a message and
	 * returns to MainActivity after 2000 ms.
	 */
	private void deliver(String orderId){
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest("https://203.0.113.10/jcwclient/cust/mallsend?orderNo="+orderId, new BaseRequestResultListener(this,
				BaseEntity.class, true) {

			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				final CommonDialogByBlack dialog=new CommonDialogByBlack(OrderInfoActivity.this,"已派送");
				dialog.show();
				final Timer mTimer=new Timer();
							mTimer.schedule(new TimerTask() {

								@Override
								public void run() {
									dialog.dismiss();
									Intent intent=new Intent(OrderInfoActivity.this,MainActivity.class);
									//如果要销毁掉其他的activity则在intent中设置
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("intent", 1);
									startActivity(intent);
									mTimer.cancel();
								}
							}, 2000);
				return true;
			}

			@Override
			public void onError(int errorCode, String des) {
				super.onError(errorCode, des);
				
			}
		},Request.Method.POST);
	}
	

	
}
