/*
 * Lets the seller change the shop name. onCreate fills the name, phone and avatar from stored
 * preferences and keeps the stored name in shopNameValue. The text watcher enables save only while
 * the trimmed input is non-empty and differs from that stored name. Save posts the stored mobile,
 * an image URL and the new name, and on success shows a message and closes the screen.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.constant.ConstantUtils;
import com.pelbevio.seller.mode.UserInfoData;
import com.pelbevio.seller.request.BaseRequest;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;
import com.pelbevio.seller.utils.SharedPreferencesUtils;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * @注释：个人资料
 */
public class PersonalData extends Activity implements TextWatcher{
	private EditText shopname;
	private ImageView pdata_back,head;
	private TextView phone_number;
	private Button btn_save;
	private String shopNameValue;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		PushAgent.getInstance(this).onAppStart(); 
		initView();
		// The assignment runs before setText, so the watcher attached in initView already compares
		// against the stored name, and the initial fill leaves save disabled.
		shopname.setText(shopNameValue=SharedPreferencesUtils.getInstence().getString(ConstantUtils.SHOP_NAME));
		phone_number.setText(SharedPreferencesUtils.getInstence().getString("mobile"));
		// Loads the stored avatar URL into head with the round-image option.
		RequestManager.getImageRequest(this).startImageRequest(SharedPreferencesUtils.getInstence().getString(ConstantUtils.IMG_URL), head, BaseRequest.getRoundImageOption(this));
	}
	
	private void initView() {
		shopname=(EditText) findViewById(R.id.edit_sname);
		phone_number=(TextView) findViewById(R.id.tvPhoneNumber);
		btn_save=(Button) findViewById(R.id.btn_save);
		pdata_back=(ImageView) findViewById(R.id.persondata_back);
		head=(ImageView) findViewById(R.id.head);
		btn_save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends a null image URL and the trimmed name; id is passed but the map does not
				// use it.
				updateInfo(id, null, shopname.getText().toString().trim());
			}
		});
		pdata_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shopname.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//店铺名不为空且不是原来的店铺名
		if(!TextUtils.isEmpty(shopname.getText().toString().trim())&&!shopname.getText().toString().trim().equals(shopNameValue)){
			btn_save.setEnabled(true);
			btn_save.setBackgroundResource(R.drawable.btn_save_action);
			btn_save.setTextColor(getResources().getColor(R.color.white));
		}else{
			btn_save.setEnabled(false);
			btn_save.setBackgroundResource(R.drawable.btn_save);
			btn_save.setTextColor(getResources().getColor(R.color.gray_btn_save));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	//修改个人资料
	private void updateInfo(int id,String Img_url,String shopname){
		// Posts the profile fields without adding cookie headers; success shows the update message
		// and finishes.
		RequestManager.getRequest(this).startRequest("https://203.0.113.10/jcwclient/updatemerchantdata", getParametersMap(id,Img_url,shopname), new BaseRequestResultListener(getApplicationContext(),UserInfoData.class,true) {
			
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
	
	//修改个人资料请求参数
	private Map<String, String> getParametersMap(int id,String Img_url,String shopname){
		// The mobile comes from preferences rather than the screen; the id parameter is not sent.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", SharedPreferencesUtils.getInstence().getString("mobile"));
		map.put("Img_url", Img_url);
		map.put("shopname", shopname);
		return map;
	}
}
