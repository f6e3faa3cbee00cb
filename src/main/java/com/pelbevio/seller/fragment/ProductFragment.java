/*
 * Shows a seller's products in three status tabs (waiting to list, listed, sold out), loaded page
 * by page from a server into a pull-to-refresh list. Tab clicks, pull gestures and a category
 * popup each change the shared fields type, catId and pageNum, then call getProductData. Its
 * callback replaces productList when pageNum is 1 and appends to it otherwise. The inner adapter
 * reads productList and type directly, so each row's buttons follow the current tab. Row actions
 * (list or unlist, delete, stock change) send their own requests, and a successful delete or
 * status change removes the row locally by its position.
 */
package com.pelbevio.seller.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.activity.ProductDetailsItem;
import com.pelbevio.seller.activity.ProductEditorActivity;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.activity.SearchActivity;
import com.pelbevio.seller.adapter.ClassifyAdapter;
import com.pelbevio.seller.base.view.CommonDialog;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.base.view.CommonTitle.OnTitleIconClickListener;
import com.pelbevio.seller.mode.BaseEntity;
import com.pelbevio.seller.mode.ClassifyData;
import com.pelbevio.seller.mode.ClassifyInfo;
import com.pelbevio.seller.mode.ProductData;
import com.pelbevio.seller.mode.ProductInfo2;
import com.pelbevio.seller.request.BaseRequest;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宝贝管理
 * 
 */
public class ProductFragment extends BaseFragment implements OnClickListener, OnTitleIconClickListener, OnRefreshListener2<ListView> {
	private CommonTitle title_bar;
	private PullToRefreshListView lv_pmanage;
	private ProductManageAdapter mAdapter;
	
	/**
	 * Shared by the request callbacks and the adapter. It is null until the first non-empty page
	 * arrives, which getCount treats as zero rows. Page 1 replaces the reference with the response
	 * list; later pages append to it.
	 */
	private List<ProductInfo2> productList;
	/**
	 * Filled by getClassify just before the popup is shown, and indexed by the popup row position
	 * when a category is picked.
	 */
	private List<ClassifyInfo> classifyList;

	private TextView tv_wait_sj, tv_putway, tv_exhausted; // 待上架，已上架，已售罄
	private RelativeLayout rlone,rltwo, rlthree, rlfour;
	private View top_view;
	private PopupWindow popupWindow;

	private String lastId = "0";
	/**
	 * Page currently shown. The success callbacks compare this field, not their own pageNum
	 * parameter, with 1 to choose between replacing and appending, so callers assign it before
	 * they request.
	 */
	private int pageNum = 1; // 页数
	private int size = 3;
	/**
	 * Sent as the type query parameter and read by the adapter to set up each row. The status
	 * value 2 is never a tab here; it is only sent when unlisting.
	 */
	private int type = 0 ;// 0 待上架  1已上架   3已售罄
	/**
	 * Stays empty until a category is picked, so requests before that end with an empty catId
	 * parameter.
	 */
	private String catId = ""; // 分类ID
	/**
	 * Picked popup row index, kept as a string and handed to ClassifyAdapter so the popup reopens
	 * with that row marked.
	 */
	private String classifySelectItem = ""; // 选中的分类
	
	/**
	 * Holds the msg field of the product response, read as three comma-separated counts in tab
	 * order.
	 */
	private String ProductNum ="";// 宝贝数量
	private 	String[] spStr ;
	/**
	 * Set to true after a category is picked in the popup and to false after any tab click.
	 */
	private boolean state = false;
	/**
	 * False after a page comes back empty, so the next pull-up restarts at page 1 instead of
	 * asking for the following page.
	 */
	Boolean hasMore = true;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_product, container, false);
		initView(view);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		lv_pmanage.setMode(Mode.BOTH);
		lv_pmanage.setOnRefreshListener(this);
		mAdapter = new ProductManageAdapter(getActivity());
		lv_pmanage.setAdapter(mAdapter);
		
		// The first load uses the overload without catId, since no category has been picked yet.
		getProductData(pageNum, type);
		
		lv_pmanage.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// 列表带有下拉刷新头部，位置需减1
				Intent intent = new Intent(getActivity(),ProductDetailsItem.class);
				// Passes the stock id and store id of the tapped product to the detail screen.
				intent.putExtra("stockid", productList.get(position-1).getStockId());
				intent.putExtra("storeid", productList.get(position-1).getStoreid());
				startActivity(intent);
				
			}
		});
		return view;
	}
	
	/**
	 * Binds the title bar and the three tab labels. The left icon leads to the category popup
	 * through onLeftIconClick, the right icon to search, and the tabs to onClick.
	 */
	private void initView(View view) {
		title_bar = (CommonTitle) view.findViewById(R.id.pmanage_title);
		title_bar.setTitle(R.string.product_manage);
		title_bar.enableLeftIcon();
		title_bar.setLeftIconBgDrawable(getActivity().getResources().getDrawable(R.drawable.ul));
		title_bar.enableRightIcon();
		title_bar.setOnTitleIconClickListener(this);
		
		lv_pmanage = (PullToRefreshListView) view.findViewById(R.id.lv_pmanage);
		tv_wait_sj = (TextView) view.findViewById(R.id.tv_wait_sj);
		tv_putway = (TextView) view.findViewById(R.id.tv_putaway);
		tv_exhausted = (TextView) view.findViewById(R.id.tv_exhausted);

		top_view = view.findViewById(R.id.top_view);

		tv_wait_sj.setOnClickListener(this);
		tv_putway.setOnClickListener(this);
		tv_exhausted.setOnClickListener(this);
		
	}
	@Override
	public String getPageName() {
		return null;
	}
	
	@Override
	public void setParams(Map<?, ?> params) {
		
	}

	
	@Override
	public void recycle() {
		
	}
	/**
	 * Each tab resets state and pageNum and turns itself green and the other two black. A request
	 * is sent only when the tab actually changes, so tapping the current tab only recolors it.
	 * catId is kept, so a chosen category still filters the new tab; for example, moving from
	 * waiting to listed requests page 1 with type=1 and the same catId.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wait_sj:
			state = false;
			pageNum = 1;
			tv_wait_sj.setTextColor(getResources().getColor(R.color.pm_green));
			tv_putway.setTextColor(getResources().getColor(R.color.pm_black));
			tv_exhausted.setTextColor(getResources().getColor(R.color.pm_black));
			if(type != 0){
				type = 0;
				if(productList != null) productList.clear();
				getProductData(1, type, catId); // 查询待上架的宝贝
			}
			break;
		case R.id.tv_putaway:
			state = false;
			pageNum = 1;
			tv_wait_sj.setTextColor(getResources().getColor(R.color.pm_black));
			tv_putway.setTextColor(getResources().getColor(R.color.pm_green));
			tv_exhausted.setTextColor(getResources().getColor(R.color.pm_black));
			if(type != 1){
			type = 1;
			if(productList != null) productList.clear();
			getProductData(1, type, catId);// 查询已上架的宝贝
			}
			break;
		case R.id.tv_exhausted:
			state = false;
			pageNum = 1;
			tv_wait_sj.setTextColor(getResources().getColor(R.color.pm_black));
			tv_putway.setTextColor(getResources().getColor(R.color.pm_black));
			tv_exhausted.setTextColor(getResources().getColor(R.color.pm_green));
			if(type != 3){
			type = 3;
			if(productList != null) productList.clear();
			getProductData(1, type, catId); // 查询已售罄的宝贝
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRightIconClick(View v) {
		startActivity(new Intent(getActivity(),SearchActivity.class));
	}

	@Override
	public void onLeftIconClick(View v) {
		// Requests the top-level categories with parent id "0". The popup opens only after that
		// response arrives.
		getClassify("0");// 查询总分类
	}

	
	/**
	 * 弹出弹出菜单
	 * 
	 * @param view
	 *            该View显示在其下方
	 */
	private void showPopupWindow(View view) {
		// A new popup and adapter are built on every call, from whatever classifyList holds at
		// that moment.
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popwindow, null);
		ListView lvClassify = (ListView) contentView.findViewById(R.id.lvClassify);
		final ClassifyAdapter cAdapter = new ClassifyAdapter(getActivity(), classifyList,
				classifySelectItem);
		lvClassify.setAdapter(cAdapter);

		// The final true makes the popup focusable, so it takes key and touch focus while shown.
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				Log.i("popuptag", "onTouch : ");

				return false;
				// 这里如果返回false的话，touch能够传递到外部
				// 在contentView中设置onTouchListener也可以收到事件
			}
		});
		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.add));
		// 设置好参数之后再show
		popupWindow.showAsDropDown(view);
		
		lvClassify.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a category clears the current rows, sets state, and takes catId from the
				// picked item's getParentId value.
				if(ProductFragment.this.productList != null) ProductFragment.this.productList.clear();
			
				state = true;
				catId = classifyList.get(position).getParentId();
				classifySelectItem = position + "";
				cAdapter.setSelectItem(position + "");
				// The field pageNum is set to 1 inside the call, so the callback replaces the list
				// rather than appending to it.
				getProductData(pageNum = 1, type, catId);
				popupWindow.dismiss();
				
				
			}

		});
	}

	/**
	 * 查询商品
	 * 
	 * @param pageNum
	 * @param type
	 */
	private void getProductData(int pageNum , int type) {
		// Same request as the three-argument overload but without a catId parameter. Stored
		// cookies are sent as headers.
		IBusinessRequest request = RequestManager.getRequest(getActivity());
		request.addHeads(RequestManager.getCookiesMap(getActivity()));
		request.startRequest("https://203.0.113.10/jcwclient/cust/searchgoodslist" + "?pageNum=" + pageNum
				+ "&type=" + type ,
				new BaseRequestResultListener(getActivity(), ProductData.class, true) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						ProductData rData = (ProductData) requestResult;
							// msg is split on commas and parts 0, 1 and 2 become the tab counts;
							// for example, "4,10,2" labels the tabs with 4, 10 and 2.
							ProductNum = rData.getMsg();
							spStr=ProductNum.split(",");
							tv_wait_sj.setText("待上架（"+spStr[0]+"）");
							tv_putway.setText("已上架（"+spStr[1]+"）");
							tv_exhausted.setText("已售罄（"+spStr[2]+"）");
							// A non-empty page is stored and marks more pages as possible. An
							// empty page keeps the existing rows, shows a no-more toast and clears
							// hasMore.
							if(rData.getData().size()>0){
							if (ProductFragment.this.pageNum == 1) {
								ProductFragment.this.productList = rData.getData();
							} else {
								ProductFragment.this.productList.addAll(rData.getData());
							}
							mAdapter.notifyDataSetChanged();
							lv_pmanage.onRefreshComplete();
							hasMore = true;
							}
							else{
								CommToast.showMessage("没有更多宝贝啦");
								mAdapter.notifyDataSetChanged();
								lv_pmanage.onRefreshComplete();
								hasMore = false;
							}
							return true;
					}

					@Override
					public void onError(int errorCode, String des) {
						super.onError(errorCode, des);
						// Stopping the refresh animation here keeps a failed request from leaving
						// the list stuck in its refreshing state.
						lv_pmanage.onRefreshComplete();
					}
				}, Request.Method.GET);
	}

	/**
	 * 查询商品
	 * 
	 * @param pageNum
	 * @param type
	 * @param catId
	 */
	private void getProductData(int pageNum, int type, String catId) {
		IBusinessRequest request = RequestManager.getRequest(getActivity());
		request.addHeads(RequestManager.getCookiesMap(getActivity()));
		// catId is appended exactly as stored, including when it is empty.
		request.startRequest("https://203.0.113.10/jcwclient/cust/searchgoodslist" + "?pageNum=" + pageNum
				+ "&type=" + type + "&catId=" + catId,
				new BaseRequestResultListener(getActivity(), ProductData.class, true) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						ProductData rData = (ProductData) requestResult;
							ProductNum = rData.getMsg();
							spStr=ProductNum.split(",");
							tv_wait_sj.setText("待上架（"+spStr[0]+"）");
							tv_putway.setText("已上架（"+spStr[1]+"）");
							tv_exhausted.setText("已售罄（"+spStr[2]+"）");
							if(rData.getData().size()>0){
							// Reads the field pageNum, which onPullUpToRefresh has already
							// incremented, to decide between replacing and appending.
							if (ProductFragment.this.pageNum == 1) {
								ProductFragment.this.productList = rData.getData();
							} else {
								ProductFragment.this.productList.addAll(rData.getData());
							}
							mAdapter.notifyDataSetChanged();
							lv_pmanage.onRefreshComplete();
							hasMore = true;
							}
							else{
								CommToast.showMessage("没有更多宝贝啦");
								mAdapter.notifyDataSetChanged();
								lv_pmanage.onRefreshComplete();
								hasMore = false;
							}
							return true;
					}

					@Override
					public void onError(int errorCode, String des) {
						super.onError(errorCode, des);
						lv_pmanage.onRefreshComplete();
					}
				}, Request.Method.GET);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads page 1 for the current tab and category, replacing the rows on success.
		pageNum = 1;
		getProductData(pageNum, type, catId);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// If the last page had rows, the next page is requested; otherwise paging restarts at page
		// 1, which replaces the list. For example, after pages 1 and 2 load, a pull-up asks for
		// page 3; if page 3 is empty, the next pull-up loads page 1 again.
		if (!state){
			if(hasMore){
			getProductData(++pageNum, type, catId);
			}else{
				getProductData(pageNum = 1, type, catId);
			}
		}else {
			if(hasMore){
				getProductData(++pageNum, type, catId);
			}else{
				getProductData(pageNum = 1, type, catId);
			}
		}
	}

	/**
	 * 删除宝贝
	 * 
	 * @param productId
	 */
	private void deleteProduct(String productId, final int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("commdityid", productId);
		RequestManager.getRequest(getActivity()).startRequest("https://203.0.113.10/jcwclient/deletegoods", map,
				new BaseRequestResultListener(getActivity(), BaseEntity.class, true) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						productList.remove(position);
						mAdapter.notifyDataSetChanged();
						return true;
					}

					@Override
					public void onError(int errorCode, String des) {
						super.onError(errorCode, des);
					}
				});
	}

	/**
	 * 更新商品状态
	 * 
	 * @param commdityid
	 */
	private void updateProduct(String commdityid, String status, final int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("commdityid", commdityid);
		map.put("status", status);
		RequestManager.getRequest(getActivity()).startRequest("https://203.0.113.10/jcwclient/updategoods", map,
				new BaseRequestResultListener(getActivity(), BaseEntity.class, true) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						CommToast.showCenterMessage(R.string.update_success);
						productList.remove(position); // 上下架之后应该删除这个商品
						mAdapter.notifyDataSetChanged();
						return true;
					}

					@Override
					public void onError(int errorCode, String des) {
						super.onError(errorCode, des);
					}
				});
	}

	/**
	 * A response with null data keeps the previous classifyList, and the popup is shown either
	 * way, anchored under top_view.
	 */
	private void getClassify(String parentId) {
		IBusinessRequest request = RequestManager.getRequest(getActivity());
		request.addHeads(RequestManager.getCookiesMap(getActivity()));// 添加请求头
		request.startRequest("https://203.0.113.10/jcwclient/cust/searchlist" + "?parentId=" + parentId,
				new BaseRequestResultListener(getActivity(), ClassifyData.class, false) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						ClassifyData classifyData = (ClassifyData) requestResult;
						if (classifyData.getData() != null) {
							classifyList = classifyData.getData();
						}
						showPopupWindow(top_view);
						return true;
					}

					@Override
					public void onError(int errorCode, String des) {
						super.onError(errorCode, des);
					}
				},Request.Method.GET);
	}
	
	/**
	 * Holds the last stock value typed into any row's dialog; all rows share this one field.
	 */
	private String inputcontent ;

	/**
	 * Reads the outer fields productList and type, so it must be notified after either of them
	 * changes.
	 */
	public class ProductManageAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public ProductManageAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return productList == null ? 0 : productList.size();
		}
		@Override
		public Object getItem(int position) {
			return productList == null ? null : productList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return productList == null ? 0 : position;
		}

		/**
		 * Reuses row views through ViewHolder. Every text, state and listener is set again on each
		 * bind, because a recycled row may still carry another position's values.
		 */
		@Override
		public View getView( final int position, View convertView, ViewGroup parent) {
			final ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_product_manage, null);
				vh.iv_sxj= (ImageView) convertView.findViewById(R.id.iv_sxj);
				vh.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
				vh.tv_sxj = (TextView) convertView.findViewById(R.id.tv_sxj);
				vh.tv_kc = (TextView) convertView.findViewById(R.id.tv_kc);
				vh.tv_kcnum = (TextView) convertView.findViewById(R.id.tv_kcnum);
				vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
				vh.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
				vh.tvSaleCount = (TextView) convertView.findViewById(R.id.tvSaleCount);
				vh.line_delete = (LinearLayout) convertView.findViewById(R.id.line_delete);
				vh.line_editor = (LinearLayout) convertView.findViewById(R.id.line_editor_product);
				vh.line_kc = (LinearLayout) convertView.findViewById(R.id.line_kc);
				vh.ll_sxj = (LinearLayout) convertView.findViewById(R.id.ll_sxj);
				vh.btnChange = (Button) convertView.findViewById(R.id.btnChange);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tvName.setText(productList.get(position).getName());// 设置商品名
			vh.tvPrice.setText("￥"+productList.get(position).getDiscountprice());// 设置商品价格
			vh.tv_kcnum.setText(productList.get(position).getStoreNum());// 设置库存
			vh.tvSaleCount.setText("销量 "+productList.get(position).getCount()
			+" "+productList.get(position).getUnit());// 设置销量

			// 商品图片
			RequestManager.getImageRequest(context).startImageRequest(
					productList.get(position).getImg_url(),
					vh.ivImg,
					BaseRequest.getDefaultImageOption(context));
			// 0待上架：显示上架操作
			if(type == 0 ){
				vh.iv_sxj.setImageDrawable(getResources().getDrawable(R.drawable.added));
				vh.tv_sxj.setTextColor(getResources().getColor(R.color.input_text_color));
				vh.ll_sxj.setEnabled(true);
				vh.line_kc.setEnabled(false);
				vh.tv_sxj.setText("上架");
				vh.line_editor.setVisibility(View.VISIBLE);
				vh.btnChange.setVisibility(View.GONE);
				}
			// 1已上架：显示下架操作
			if(type == 1){
				vh.iv_sxj.setImageDrawable(getResources().getDrawable(R.drawable.shelves));
				vh.tv_sxj.setTextColor(getResources().getColor(R.color.input_text_color));
				vh.line_kc.setEnabled(false);
				vh.ll_sxj.setEnabled(true);
				vh.tv_sxj.setText("下架");
				vh.line_editor.setVisibility(View.VISIBLE);
				vh.btnChange.setVisibility(View.GONE);
				}
			// 3已售罄：可修改库存
			if(type == 3 ){
				vh.iv_sxj.setImageDrawable(getResources().getDrawable(R.drawable.edit));
				vh.tv_sxj.setTextColor(getResources().getColor(R.color.hint_text_color));
				vh.line_editor.setVisibility(View.GONE);
				vh.btnChange.setVisibility(View.VISIBLE);
				vh.ll_sxj.setEnabled(false);
				vh.line_kc.setEnabled(true);
				vh.tv_sxj.setText("上架");
			}
            // Opens a dialog with a text field for a new stock count for this row.
            vh.btnChange.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					 final CommonDialog stockDialog = new CommonDialog(getActivity(),"","请输入库存数量",true,true,false);
					 stockDialog.setCancelableAndTouch(false);
					 stockDialog.show();
					 stockDialog.showEditText();
					 stockDialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
						
						@Override
						public void clickOk() {
								// Input that is empty or starts with "0" shows 0, keeps the toggle
								// text greyed and sends no request. For example, "05" shows 0,
								// while "7" shows 7 and sends updateStoreNum with this row's
								// stockId and storenum=7.
								inputcontent = stockDialog.getEditTextData();
								if(TextUtils.isEmpty(inputcontent)){
									vh.tv_kcnum.setText("0");
									vh.tv_sxj.setTextColor(getResources().getColor(R.color.hint_text_color));
								}else if(inputcontent.substring(0,1).equals("0")){
									vh.tv_kcnum.setText("0");
									vh.tv_sxj.setTextColor(getResources().getColor(R.color.hint_text_color));
								}else{
								vh.tv_kcnum.setText(inputcontent);
								vh.tv_sxj.setTextColor(context.getResources().getColor(R.color.input_text_color));
							IBusinessRequest request = RequestManager.getRequest(getActivity());
							request.addHeads(RequestManager.getCookiesMap(getActivity()));// 添加请求头
							request.startRequest("https://203.0.113.10/jcwclient/cust/updateStoreNum" + "?stockId=" + productList.get(position).getStockId()
									+ "&storenum=" + inputcontent,
									new BaseRequestResultListener(getActivity()) {

										@Override
										public boolean onRequestSuccess( IRequestResult requestResult) {
											CommToast.showMessage("库存修改成功");
											return true;
										}

										@Override
										public void onError(int errorCode, String des) {
											super.onError(errorCode, des);
										}
									});
							
								  // The toggle is enabled as soon as the request starts, without
								  // waiting for its result.
								  vh.ll_sxj.setEnabled(true);
							      }
						}
					});
				}
			});
			// The status is chosen from the current tab: tabs 0 and 3 send "1", and tab 1 sends
			// "2".
			vh.ll_sxj.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// type = 0 或 3，更改为1 上架
					// type = 1，更改为2 下架
					
					if(type == 0 || type == 3){// 上架
					updateProduct(productList.get(position).getGoodsId(), "1",position);
					}
					if(type == 1){// 下架
					updateProduct(productList.get(position).getGoodsId(), "2",position);
					}
				}
			});
			
			// 删除宝贝
			vh.line_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog cannot be dismissed by touch or cancel; only its buttons close
					// it.
					final CommonDialog deleteDialog = new CommonDialog(getActivity(),"","确定删除当前商品？",true,true,false);
					deleteDialog.setCancelableAndTouch(false);
					deleteDialog.show();
					deleteDialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
						
						@Override
						public void clickOk() {
							
							// The product is identified by its goods id, while the stock endpoint
							// above uses the stock id.
							deleteProduct(productList.get(position).getGoodsId(), position);
						}
					});
				}
			});

			vh.line_editor.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The whole product object goes in the "data" extra, which putExtra accepts
					// only for Serializable or Parcelable types.
					startActivity(new Intent(getActivity(), ProductEditorActivity.class)
					.putExtra("data", productList.get(position)));
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches one row's child views and is stored as that row view's tag for reuse.
	 */
	class ViewHolder {
		LinearLayout line_delete, ll_sxj;// 删除宝贝
		LinearLayout line_editor; // 编辑宝贝
		LinearLayout line_kc; // 库存
		ImageView iv_sxj, ivImg;// 上下架
		TextView tv_sxj, tvName, tvPrice, tvSaleCount;
		TextView tv_kc, tv_kcnum;
		Button btnChange;
	}

}
