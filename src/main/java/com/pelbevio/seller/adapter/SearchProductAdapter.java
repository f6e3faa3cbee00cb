/*
 * Lists searched products for management, each row offering stock entry, listing, deletion and
 * editing. setData supplies the list. getView binds the text, loads the image through
 * RequestManager and attaches fresh click handlers on each bind. Listing sends status "1" and
 * deletion sends the goods id. On success, each removes the row at the captured position from the
 * shared list and redraws. The stock dialog only changes the shown count, the listing label's
 * color and the listing control's enabled state.
 */
package com.pelbevio.seller.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.activity.ProductEditorActivity;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.base.view.CommonDialog;
import com.pelbevio.seller.mode.BaseEntity;
import com.pelbevio.seller.mode.ProductInfo2;
import com.pelbevio.seller.request.BaseRequest;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchProductAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Null until setData is called; the count methods treat null as empty.
	 */
	private List<ProductInfo2> productData;

	/**
	 * Last text entered in the stock dialog, written and read only inside that dialog's OK
	 * callback.
	 */
	private String inputcontent;

	public SearchProductAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return productData == null ? 0 : productData.size();
	}

	@Override
	public Object getItem(int position) {

		return productData == null ? null : productData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return productData == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_product_manage, null);
			holder.iv_sxj = (ImageView) convertView.findViewById(R.id.iv_sxj);
			holder.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
			holder.tv_sxj = (TextView) convertView.findViewById(R.id.tv_sxj);
			holder.tv_kc = (TextView) convertView.findViewById(R.id.tv_kc);
			holder.tv_kcnum = (TextView) convertView.findViewById(R.id.tv_kcnum);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvSaleCount = (TextView) convertView.findViewById(R.id.tvSaleCount);
			holder.line_delete = (LinearLayout) convertView.findViewById(R.id.line_delete);
			holder.line_editor = (LinearLayout) convertView.findViewById(R.id.line_editor_product);
			holder. line_kc = (LinearLayout) convertView.findViewById(R.id.line_kc);
			holder. ll_sxj = (LinearLayout) convertView.findViewById(R.id.ll_sxj);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(productData.get(position).getName());
		holder.tvPrice.setText("￥" + productData.get(position).getDiscountprice());
		
		holder.tv_kcnum.setText(productData.get(position).getStoreNum());
		
		holder.tvSaleCount.setText("销量  " + productData.get(position).getCount() + " 件");
		// The image is requested on every bind with the default image options, passing this row's
		// ImageView as the target.
		RequestManager.getImageRequest(context).startImageRequest(productData.get(position).getImg_url(), holder.ivImg,
				BaseRequest.getDefaultImageOption(context));

		holder.line_kc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens a non-cancelable dialog with a text field; the shown stock changes only
				// when OK is pressed.
				final CommonDialog stockDialog = new CommonDialog(context, "", "请输入库存数量", true, true, false);

				stockDialog.setCancelableAndTouch(false);
				stockDialog.show();
				stockDialog.showEditText();
				stockDialog.setBtnOklistener(new CommonDialog.BtnOKListener() {

					@Override
					public void clickOk() {
						inputcontent = stockDialog.getEditTextData();

						// empty input or a leading zero shows a stock of 0
						if (TextUtils.isEmpty(inputcontent)) {
							holder.tv_kcnum.setText("0");
							holder.tv_sxj.setTextColor(context.getResources().getColor(R.color.hint_text_color));
						} else {
							// Only the first character is checked: "05" shows 0, "50" shows 50,
							// and text that does not start with 0 is shown as typed.
							if (inputcontent.substring(0, 1).equals("0")) {
								holder.tv_kcnum.setText("0");
								holder.tv_sxj.setTextColor(context.getResources().getColor(R.color.hint_text_color));
							} else {
								holder.tv_kcnum.setText(inputcontent);
								holder.tv_sxj.setTextColor(context.getResources().getColor(R.color.input_text_color));
								// This is the only place in this file that changes ll_sxj's
								// enabled state, and it sets it to true; no branch here sets it
								// back to false.
								holder.ll_sxj.setEnabled(true);
							}
						}

					}
				});

			}
		});
		
		holder.ll_sxj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes status "1" with this row's goods id, and the position so that the success
				// callback can drop this row.
				updateProduct(productData.get(position).getGoodsId(), "1", position);
			}
		});
		

		holder.line_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final CommonDialog deleteDialog = new CommonDialog(context, "", "确定删除当前商品？", true, true, false);
				deleteDialog.setCancelableAndTouch(false);
				deleteDialog.show();
				deleteDialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
					@Override
					public void clickOk() {
						// The delete request runs only after the user confirms in the dialog.
						deleteProduct(productData.get(position).getGoodsId(), position);

					}
				});
			}
		});
		holder.line_editor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The whole ProductInfo2 item goes to the editor as the "data" extra.
				context.startActivity(new Intent(context, ProductEditorActivity.class).putExtra("data",
						productData.get(position)));

			}
		});
		return convertView;
	}

	/**
	 * Stores the caller's list reference, not a copy, which the update and delete callbacks later
	 * shrink; null shows an empty list.
	 */
	public void setData(List<ProductInfo2> productData) {
		this.productData = productData;

		notifyDataSetChanged();
	}

	/**
	 * Posts commdityid and status; on success it shows a toast, removes the item at position and
	 * redraws. Position is the index captured at bind time, so the list must not have shifted
	 * between bind and response.
	 */
	private void updateProduct(String commdityid, String status, final int position) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("commdityid", commdityid);
		map.put("status", status);
		RequestManager.getRequest(context).startRequest("https://203.0.113.10/jcwclient/updategoods", map,
				new BaseRequestResultListener(context, BaseEntity.class, true) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						CommToast.showCenterMessage(R.string.update_success);
						// remove(int) drops by index and shifts later items down by one, so the
						// row below moves into this position.
						productData.remove(position);
						SearchProductAdapter.this.notifyDataSetChanged();

						return true;
					}

					@Override
					public void onError(int errorCode, String des) {

						// Only defers to the base handler, so the list is unchanged when the
						// update fails.
						super.onError(errorCode, des);
					}

				});
	}

	/**
	 * Same flow as updateProduct without a status or toast: posts the goods id, then on success
	 * removes the item at the captured index and redraws.
	 */
	private void deleteProduct(String productId, final int position) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("commdityid", productId);
		RequestManager.getRequest(context).startRequest("https://203.0.113.10/jcwclient/deletegoods", map,
				new BaseRequestResultListener(context, BaseEntity.class, true) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {

						productData.remove(position);
						SearchProductAdapter.this.notifyDataSetChanged();

						return true;
					}

					@Override
					public void onError(int errorCode, String des) {

						// Only defers to the base handler, so a failed delete keeps the row.
						super.onError(errorCode, des);
					}

				});
	}

	/**
	 * Row view cache kept in the view tag; the click handlers capture it, so dialog callbacks
	 * write to whatever row this view shows when OK is pressed.
	 */
	class ViewHolder {
		TextView tv_kc;
		TextView tv_kcnum;
		ImageView iv_sxj;
		TextView tv_sxj;
		ImageView ivImg;
		TextView tvName;
		TextView tvPrice;
		TextView tvSaleCount;
		LinearLayout line_delete;
		LinearLayout line_editor;
		LinearLayout line_kc;
		LinearLayout  ll_sxj;
	}

}
