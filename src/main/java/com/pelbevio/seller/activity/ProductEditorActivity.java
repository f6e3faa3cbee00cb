/*
 * Edits an existing product. A ProductInfo2 extra prefills the name, stock and price fields, and
 * the save button posts those fields plus freight and a chosen category to the update endpoint,
 * closing the screen on success. Tapping the image opens a bottom dialog to pick from the album or
 * take a photo; both results go through the system crop action. The cropped bitmap becomes the
 * background of the image container, and the placeholder image is cleared. A long press on the
 * container asks to put the placeholder back, and the category comes from a wheel in a popup whose
 * current entry sits in the commodity field until save reads it.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.base.view.CommonDialog;
import com.pelbevio.seller.mode.BaseEntity;
import com.pelbevio.seller.mode.ProductInfo2;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;
import com.pelbevio.seller.wheelview.OnWheelChangedListener;
import com.pelbevio.seller.wheelview.WheelView;
import com.pelbevio.seller.wheelview.adapter.ArrayWheelAdapter;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ProductEditorActivity extends Activity implements View.OnClickListener, OnWheelChangedListener, TextWatcher {
	private Button btn_peditor;
	private ImageView iv_product;
	private TextView tv_commodity;
	private EditText et_ms, et_kc, et_sj, et_yf;
	private LinearLayout mline;
	private PopupWindow bottompw;
	private WheelView wv;
	/**
	 * Category names shown by the wheel; the wheel index maps straight into this array.
	 */
	private String[] data = { "进口小吃", "干货硬菜", "海鲜螃蟹", "麻辣小鱼", "五香豆干" };
	
	private ImageView iv_back;
	/**
	 * Current category: null until the popup is first built, then data[0] until the wheel turns.
	 */
	private String commodity;
	private ProductInfo2 productInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_product_editor);
		PushAgent.getInstance(this).onAppStart();
		productInfo = (ProductInfo2) getIntent().getSerializableExtra("data");
		// initView must run first, because setTextValue writes into the edit texts it finds.
		initView();
		setTextValue();
	}
	
	/**
	 * Only name, stock and price are prefilled; the freight field starts as the layout gives it.
	 */
	private void setTextValue() {
		et_ms.setText(productInfo.getName());
		et_kc.setText(productInfo.getStoreNum());
		et_sj.setText(productInfo.getDiscountprice());
	}

	private void initView() {
		mline = (LinearLayout) findViewById(R.id.line_product_img);
		iv_product = (ImageView) findViewById(R.id.iv_picture);
		iv_back = (ImageView) findViewById(R.id.pe_back);
		tv_commodity = (TextView) findViewById(R.id.tv_commodity);
		btn_peditor = (Button) findViewById(R.id.peditor_save);
		btn_peditor.setOnClickListener(this);
		et_ms = (EditText) findViewById(R.id.et_pms);
		et_kc = (EditText) findViewById(R.id.edit_kc);
		et_sj = (EditText) findViewById(R.id.edit_sj);
		et_yf = (EditText) findViewById(R.id.edit_yf);
		et_ms.addTextChangedListener(this);
		et_kc.addTextChangedListener(this);
		et_sj.addTextChangedListener(this);
		et_yf.addTextChangedListener(this);
		tv_commodity.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_product.setOnClickListener(this);
		mline.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// On OK this undoes setPicToView: the placeholder goes back onto the image view
				// and the container loses the cropped bitmap.
				CommonDialog deleteImageDialog = new CommonDialog(ProductEditorActivity.this, "", "确定删除当前图片？", true, true, false);
				deleteImageDialog.setCancelableAndTouch(false);
				deleteImageDialog.show();
				deleteImageDialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
					@Override
					public void clickOk() {
						iv_product.setBackgroundDrawable(getResources().getDrawable(R.drawable.sctp));
						mline.setBackgroundDrawable(null);
					}
				});
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
	}

	/**
	 * 显示选择图片的对话框
	 */
	private void showDialog() {
		View view = getLayoutInflater().inflate(R.layout.layout_picture_select, null);
		Button btnAlbum = (Button) view.findViewById(R.id.btn_xc);
		Button btnCamera = (Button) view.findViewById(R.id.btn_pz);
		Button btnCancel = (Button) view.findViewById(R.id.btn_qx);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height pushes the dialog to the bottom of the screen, full
		// width and as tall as its content.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		btnAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Request code 1: the picked image's URI comes back as the result intent's data.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1);
			}
		});
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "product.jpg")));
				// Request code 2: the camera writes to product.jpg at the external storage root,
				// which is the same path onActivityResult reads back, so both names must match.
				startActivityForResult(intent, 2);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 裁剪图片
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the crop activity for a square 150 by 150 image returned in the result's "data"
		// extra, which setPicToView reads; request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Chains the steps by request code: 1 (album) and 2 (camera) both lead to a crop, and 3
		// (crop) shows the result.
		switch (requestCode) {
		// 如果是直接从相册获取
		case 1:
			// data is null when the picker is left without a choice.
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		// 如果是调用相机拍照时
		case 2:
			// nothing to crop when the camera was left without a photo
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory() + "/product.jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		// 取得裁剪后的图片
		case 3:
			// data is null when cropping is cancelled.
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// The cropped bitmap becomes the container's background, and the placeholder on the
			// image view is removed so it does not cover it.
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			mline.setBackgroundDrawable(drawable);
			iv_product.setBackgroundDrawable(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pe_back:
			finish();
			break;
		// Sends the trimmed name, stock, price and freight texts with the current category; if the
		// popup was never opened, the category is null.
		case R.id.peditor_save:
			// 请求网络上传喜
			updateProduct(productInfo.getGoodsId(), et_ms.getText().toString().trim(), commodity, et_kc.getText().toString().trim(), et_sj.getText().toString().trim(), et_yf.getText().toString().trim());
			
			break;
		case R.id.iv_picture:
			// 弹出对话框
			showDialog();
			break;
		case R.id.tv_commodity:
			// The first tap builds the popup and later taps dismiss the existing one; either way
			// it is then shown at the bottom right of the editor layout.
			getPopupWindow();
			bottompw.showAtLocation((View) findViewById(R.id.line_peditor), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			break;
		}

	}

	/**
	 * 初始化滚轮控件 选择商品种类
	 */
	private void getPopupWindow() {
		if (null != bottompw) {
			bottompw.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	private void initPopuptWindow() {
		View view = LayoutInflater.from(ProductEditorActivity.this).inflate(R.layout.layout_popwindows_lv, null);
		wv = (WheelView) view.findViewById(R.id.wl_logistics);
		wv.addChangingListener(this);
		wv.setViewAdapter(new ArrayWheelAdapter<String>(this, data));
		// Each newly built popup resets the category to the first entry, but the text view is not
		// updated until the popup is touched.
		commodity = data[0];
		wv.setVisibleItems(4);
		bottompw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置动画
		bottompw.setAnimationStyle(R.style.PopupAnimation);
		bottompw.setFocusable(true);
		// Every touch in the popup copies the current category into the text view; returning false
		// lets the touch reach the wheel as usual.
		bottompw.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tv_commodity.setText(commodity);
				return false;
			}
		});
		bottompw.setBackgroundDrawable(getResources().getDrawable(R.drawable.add));
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wv) {
			// Reads the wheel's current item rather than newValue; for example, index 2 selects
			// 海鲜螃蟹.
			int pCurrent = wv.getCurrentItem();
			commodity = data[pCurrent];
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	
	/**
	 * The argument order differs from the keys: goodsName carries the name field's text, and name
	 * carries the category.
	 */
	private void updateProduct(String commdityid, String goodsName,String name,String inventory,String sellPrice,String freight){
		Map<String, String> map = new HashMap<String, String>();
		map.put("commdityid", commdityid);
		map.put("name", name);
		map.put("inventory", inventory);
		map.put("sellPrice", sellPrice);
		map.put("freight", freight);
		map.put("goodsName", goodsName);
		// Success shows the update message and closes the editor; errors go to the base listener's
		// handling.
		RequestManager.getRequest(this).startRequest("https://203.0.113.10/jcwclient/updategoods", map, new BaseRequestResultListener(this, BaseEntity.class, true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				CommToast.showCenterMessage(R.string.update_success);
				finish();
				return true;
			}
			@Override
			public void onError(int errorCode, String des) {
				super.onError(errorCode, des);
			}
		});
	}
}
